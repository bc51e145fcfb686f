/*
 * Describes a dialog action whose title and message are string parameters and whose confirm and
 * cancel buttons are nested parameter objects. Each button object may carry a title for its label
 * and an action object that ClickEventFactory turns into the event run when that button is
 * pressed.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class AlertEvent  extends ClickEvent {
    public AlertEvent(JsonObject json) {
        super(json);
    }

    @Override
    public boolean isValid() {
        // An alert without a title is rejected; the message and both buttons are optional.
        return !TextUtils.isEmpty(getParameterString("title"));
    }

    public String getTitle() {
        return getParameterString("title");
    }

    public String getMessage() {
        return getParameterString("message");
    }

    public String getConfirmText() {
        return readButtonText("confirm");
    }

    public String getCancelText() {
        return readButtonText("cancel");
    }

    public ClickEvent getConfirmEvent() {
        return readButtonEvent("confirm");
    }

    public ClickEvent getCancelEvent() {
        return readButtonEvent("cancel");
    }

    private String readButtonText(String key) {
        JsonObject button = getParameterObject(key);
        if (button != null && button.get("title") != null) {
            return button.get("title").getAsString();
        } else {
            return "";
        }
    }

    private ClickEvent readButtonEvent(String key) {
        // A missing button or missing action gives null, while an action that is not a JSON object
        // makes getAsJsonObject throw.
        JsonObject action, button = getParameterObject(key);
        if (button != null && button.get("action") != null) {
            action = button.get("action").getAsJsonObject();
        } else {
            return null;
        }

        return ClickEventFactory.create(action);
    }
}
