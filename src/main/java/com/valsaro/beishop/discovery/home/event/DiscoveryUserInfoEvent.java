package com.valsaro.beishop.discovery.home.event;

import com.valsaro.beishop.discovery.home.model.DiscoveryResult;

/**
 * Posted with the user info that a discovery feed's first page brings; it may be null.
 */
public class DiscoveryUserInfoEvent {
    public DiscoveryResult.UserInfo userInfo;

    public DiscoveryUserInfoEvent(DiscoveryResult.UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
