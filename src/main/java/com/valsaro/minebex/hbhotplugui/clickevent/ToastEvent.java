/*
 * Shows a short message taken from the message parameter; it is always valid, so an empty message
 * still passes.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonObject;

public class ToastEvent extends ClickEvent {

    public ToastEvent(JsonObject json) {
        super(json);
    }

    public String getMessage() {
        return getParameterString("message");
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
