package com.valsaro.minebex.event;

/**
 * Asks the tab container to select the tab at position.
 */
public class SwitchTabEvent {

    public final int position;

    public SwitchTabEvent(int position) {
        this.position = position;
    }
}
