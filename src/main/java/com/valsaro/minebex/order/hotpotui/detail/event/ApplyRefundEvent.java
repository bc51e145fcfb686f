package com.valsaro.minebex.order.hotpotui.detail.event;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;

/**
 * "apply_refund" button action; the order id comes from its "oid" parameter.
 */
public class ApplyRefundEvent extends ClickEvent {
    public ApplyRefundEvent(JsonObject json) {
        super(json);
    }

    public String getOrderId() {
        return getParameterString("oid");
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getOrderId());
    }
}
