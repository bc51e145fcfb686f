package com.valsaro.beishop.discovery.home.event;

/**
 * Posted when a like or its cancel succeeds: bizType and targetId name what was liked.
 */
public class LikeStatusChangedEvent {
    public int bizType;
    public int targetId;
    public boolean liked;

    public LikeStatusChangedEvent(int bizType, int targetId, boolean liked) {
        this.bizType = bizType;
        this.targetId = targetId;
        this.liked = liked;
    }


}
