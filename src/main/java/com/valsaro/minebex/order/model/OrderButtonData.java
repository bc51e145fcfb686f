/*
 * Gson model of an order button that works like OrderButton but reads text and style under the
 * m-prefixed fields. It also handles one more action: a "post" action named "pay_retainage".
 * getClickAction checks three known types first, then that post/name pair, and leaves everything
 * else to ClickEventFactory.
 */
package com.valsaro.minebex.order.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.order.hotpotui.detail.event.ApplyRefundEvent;
import com.valsaro.minebex.order.hotpotui.detail.event.OrderShareEvent;
import com.valsaro.minebex.order.hotpotui.detail.event.PayRetainageEvent;
import com.valsaro.minebex.order.hotpotui.detail.event.RemindShipReceiveEvent;

public class OrderButtonData extends MineBexBaseModel {

    /**
     * POST_TYPE and PAY_RETAINAGE are the type and name values that getClickAction matches to
     * choose PayRetainageEvent.
     */
    public static final String POST_TYPE = "post";
    public static final String PAY_RETAINAGE = "pay_retainage";
    public static final String BTN_STYLE_HIGHLIGHT = "highlight";

    @Expose
    @SerializedName("text")
    public String mBtnTitle;

    @Expose
    @SerializedName("style")
    public String mBtnStyle;

    @Expose
    @SerializedName("action")
    public JsonObject mActionJsonObject;

    @SerializedName("post")
    public JsonObject post;

    @Expose
    @SerializedName("gmt_payed_end")
    public int mGmtCountDown;

    public ClickEvent getClickAction() {
        // A missing type key returns null before any event or factory call.
        if (!JsonUtils.hasKey(mActionJsonObject, "type")) {
            return null;
        }
        String type = mActionJsonObject.get("type").getAsString();
        // This list has no remind_shipping branch, so that type falls through to the checks below
        // and then to the factory.
        if (TextUtils.equals(type, "apply_refund")) {
            return new ApplyRefundEvent(mActionJsonObject);
        } else if (TextUtils.equals(type, "order_share")) {
            return new OrderShareEvent(mActionJsonObject);
        } else if (TextUtils.equals(type, "remind_ship_receive")) {
            return new RemindShipReceiveEvent(mActionJsonObject);
        } else {
            // Both keys must be present and match: {"type":"post","name":"pay_retainage"} gives a
            // PayRetainageEvent, while the same name with another type falls through to the
            // factory.
            if (JsonUtils.hasKey(mActionJsonObject, "name") && JsonUtils.hasKey(mActionJsonObject,
                    "type")) {
                String name = mActionJsonObject.get("name").getAsString();
                String postType = mActionJsonObject.get("type").getAsString();
                if (TextUtils.equals(name, PAY_RETAINAGE) && TextUtils.equals(
                        postType, POST_TYPE)) {
                    return new PayRetainageEvent(mActionJsonObject, 1);
                }
            }
        }
        // Reached by every action that none of the branches above returned for.
        return ClickEventFactory.create(mActionJsonObject);
    }
}
