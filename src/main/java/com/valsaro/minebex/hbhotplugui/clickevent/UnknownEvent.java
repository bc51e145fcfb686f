/*
 * Keeps the type string of an action that no handler recognizes and always reports itself invalid.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonObject;

public class UnknownEvent extends ClickEvent {
    public String type;

    public UnknownEvent(JsonObject json) {
        super(json);

        type = json.get("type").getAsString();
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
