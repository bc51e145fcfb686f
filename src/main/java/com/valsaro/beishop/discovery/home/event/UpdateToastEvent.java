package com.valsaro.beishop.discovery.home.event;

/**
 * Posted with a topic feed's update-count text: enabled shows it as a toast below the tabs, else the toast goes.
 */
public class UpdateToastEvent {
    public String text;
    public boolean enabled;

    public UpdateToastEvent(String text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
