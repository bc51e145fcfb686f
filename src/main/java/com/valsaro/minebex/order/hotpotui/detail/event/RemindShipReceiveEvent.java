package com.valsaro.minebex.order.hotpotui.detail.event;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;

/**
 * "remind_ship_receive" button action: copies a text to the clipboard and shows a tip.
 */
public class RemindShipReceiveEvent extends ClickEvent {
    public RemindShipReceiveEvent(JsonObject json) {
        super(json);
    }

    public String getText() {
        return getParameterString("text");
    }

    public String getTips() {
        return getParameterString("tips");
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
