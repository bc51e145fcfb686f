package com.valsaro.minebex.rtlog.bean;

/** One stored real-time log event: its row id, type, the ad's track data and its time. */
public class Event {

    private final long id;
    private final String eventType;
    private final String adTrack;
    private final String ts;

    public Event(long id, String eventType, String adTrack, String ts) {
        this.id = id;
        this.eventType = eventType;
        this.adTrack = adTrack;
        this.ts = ts;
    }

    /** An event not stored yet. */
    public Event(String eventType, String adTrack, String ts) {
        this(0, eventType, adTrack, ts);
    }

    public long getId() {
        return id;
    }

    public String getEventType() {
        return eventType;
    }

    public String getAdTrack() {
        return adTrack;
    }

    public String getTs() {
        return ts;
    }
}
