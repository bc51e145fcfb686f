package com.valsaro.beidian.bdlive.state;

/**
 * Posted with the anchor's follow status after a follow or unfollow succeeds.
 */
public class AnchorFollowStatusEvent {
    private int value;

    public AnchorFollowStatusEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
