package com.valsaro.beishop.home.second;

/**
 * Posted while the super-sell home list scrolls: {@link #TYPE_NORMAL} while its header shows,
 * {@link #TYPE_STICKY} once the time-slot strip sticks to the top.
 */
public class TopbarEvent {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_STICKY = 2;

    private final int type;

    public TopbarEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
