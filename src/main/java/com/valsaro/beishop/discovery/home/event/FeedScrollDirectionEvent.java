package com.valsaro.beishop.discovery.home.event;

/**
 * Posted as a discovery feed scrolls: scrollingDown is true for a positive dy, false for a negative one.
 */
public class FeedScrollDirectionEvent {
    public final boolean scrollingDown;

    public FeedScrollDirectionEvent(boolean scrollingDown) {
        this.scrollingDown = scrollingDown;
    }
}
