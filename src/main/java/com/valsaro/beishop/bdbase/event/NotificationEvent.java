package com.valsaro.beishop.bdbase.event;

import org.json.JSONObject;

/**
 * A named notification sent by a web page (through the hybrid bridge) to the native pages, with
 * the page's parameters when it sent any.
 */
public class NotificationEvent {

    public String name;
    public JSONObject data;

    public NotificationEvent(String name) {
        this(name, null);
    }

    public NotificationEvent(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }
}
