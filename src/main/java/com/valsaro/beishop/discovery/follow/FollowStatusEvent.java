/*
 * Carries a user uid and the server's follow status from a successful follow or unfollow to
 * FollowButton subscribers over EventBus.
 */
package com.valsaro.beishop.discovery.follow;

public class FollowStatusEvent {

    public int followStatus;
    public long targetUid;

    public FollowStatusEvent(long targetUid, int followStatus) {
        this.targetUid = targetUid;
        this.followStatus = followStatus;
    }

}
