package com.valsaro.beishop.home.detail.selectpic;

/**
 * Posted on the event bus when something in the picture picker is tapped; the screen that hosts
 * the picker sends the click with this name to the analytics.
 */
public class AnalyticsClickEvent {

    public final String eventName;

    public AnalyticsClickEvent(String eventName) {
        this.eventName = eventName;
    }
}
