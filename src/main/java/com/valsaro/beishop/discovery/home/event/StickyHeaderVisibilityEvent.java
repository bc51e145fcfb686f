package com.valsaro.beishop.discovery.home.event;

/**
 * Posted when the discovery page shows or hides the pinned copy of its sticky tab row.
 */
public class StickyHeaderVisibilityEvent {
    public boolean visible;

    public StickyHeaderVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
