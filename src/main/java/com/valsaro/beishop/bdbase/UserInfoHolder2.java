/*
 * Keeps one process-wide BdUserInfo in a single instance returned by getInstance; the nested
 * holder class creates that instance on first use.
 */
package com.valsaro.beishop.bdbase;

import com.valsaro.beishop.bdbase.model.BdUserInfo;

public class UserInfoHolder2 {
    private BdUserInfo userInfo;

    public void setUserInfo(BdUserInfo info) {
        userInfo = info;
    }

    public BdUserInfo getUserInfo() {
        return userInfo;
    }

    public static UserInfoHolder2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static UserInfoHolder2 INSTANCE = new UserInfoHolder2();
    }
}
