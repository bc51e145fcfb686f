package com.minebex.common.analyse.bean;

import java.util.HashMap;
import java.util.Map;

/** One analytics event: its type ("event_click", "list_show", ...), its values and when it happened. */
public class Event {

    private final String eventType;
    private final Map<String, Object> kv;
    private final long time;
    private final String location;
    private final String label;

    public Event(String eventType, Map<String, Object> kv, String location, String label) {
        this.eventType = eventType;
        this.kv = kv != null ? kv : new HashMap<String, Object>();
        this.location = location;
        this.label = label != null ? label : "";
        this.time = System.currentTimeMillis();
    }

    public String getEventType() {
        return eventType;
    }

    public Map<String, Object> getKv() {
        return kv;
    }

    /** Where the event was raised (its "location" value), if the caller gave one. */
    public String getLocation() {
        return location;
    }

    /** The report channel the event goes to ("" for the default one). */
    public String getLabel() {
        return label;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>(kv);
        map.put("event_type", eventType);
        map.put("ts", time);
        return map;
    }
}
