package com.valsaro.beishop.discovery.home.event;

/**
 * Posted, with false, when a discovery feed request fails.
 */
public class FeedLoadErrorEvent {
    public boolean flag;

    public FeedLoadErrorEvent(boolean flag) {
        this.flag = flag;
    }
}
