package com.valsaro.beishop.discovery.home.event;

import com.valsaro.beishop.discovery.home.model.DiscoveryResult;

/**
 * Wraps user info exactly as passed; null userInfo is accepted.
 */
public class UserHolder {
    public DiscoveryResult.UserInfo userInfo;

    public UserHolder(DiscoveryResult.UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
