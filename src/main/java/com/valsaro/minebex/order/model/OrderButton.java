/*
 * Gson model of one order button: its text, its style, a countdown value read from gmt_payed_end
 * and a raw action JSON object. getClickAction reads the action's type string and turns it into a
 * ClickEvent, using order-detail event classes for four known types and the shared
 * ClickEventFactory for every other type.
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
import com.valsaro.minebex.order.hotpotui.detail.event.RemindShippingEvent;
import com.valsaro.minebex.order.hotpotui.detail.event.RemindShipReceiveEvent;

public class OrderButton extends MineBexBaseModel {

    @Expose
    @SerializedName("gmt_payed_end")
    public int mGmtCountDown;

    public String text;
    public String style;
    public JsonObject action;

    public ClickEvent getClickAction() {
        // With no type key there is nothing to dispatch on, so null is returned and the factory is
        // not consulted.
        if (!JsonUtils.hasKey(action, "type")) {
            return null;
        }
        String type = action.get("type").getAsString();
        // TextUtils.equals is null-safe, and each branch passes the whole action object on; for
        // example {"type":"order_share"} yields an OrderShareEvent built from that object.
        if (TextUtils.equals(type, "apply_refund")) {
            return new ApplyRefundEvent(action);
        } else if (TextUtils.equals(type, "order_share")) {
            return new OrderShareEvent(action);
        } else if (TextUtils.equals(type, "remind_shipping")) {
            return new RemindShippingEvent(action);
        } else if (TextUtils.equals(type, "remind_ship_receive")) {
            return new RemindShipReceiveEvent(action);
        }
        // Types not matched above go to the shared factory unchanged.
        return ClickEventFactory.create(action);
    }
}
