package com.valsaro.minebex.event;

/**
 * Tells the order list which orders to hide (the hide mode of the shop).
 */
public class HideModeEvent {

    public final int hideMode;

    public HideModeEvent(int hideMode) {
        this.hideMode = hideMode;
    }
}
