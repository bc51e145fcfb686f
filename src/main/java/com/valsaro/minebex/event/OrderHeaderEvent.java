package com.valsaro.minebex.event;

/**
 * Asks the order detail to reload for the given header type.
 */
public class OrderHeaderEvent {

    private final int type;

    public OrderHeaderEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
