package com.valsaro.minebex.order.hotpotui.detail.event;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;

/**
 * "remind_shipping" button action: asks the seller to ship the order named by its "oid" parameter.
 */
public class RemindShippingEvent extends ClickEvent {
    public RemindShippingEvent(JsonObject json) {
        super(json);
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getParameterString("oid"));
    }
}
