package com.valsaro.beishop.discovery.home.event;

/**
 * Mutable payload; index is stored as given, with no range check.
 */
public class VisibilityState {
    public boolean visible;
    public int index;
    public boolean liked;

    public VisibilityState(boolean visible, int index, boolean liked) {
        this.visible = visible;
        this.index = index;
        this.liked = liked;
    }
}
