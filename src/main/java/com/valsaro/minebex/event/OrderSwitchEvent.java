package com.valsaro.minebex.event;

/**
 * Posted when the user switches between the order detail tabs.
 */
public class OrderSwitchEvent {

    public final int type;

    public OrderSwitchEvent(int type) {
        this.type = type;
    }
}
