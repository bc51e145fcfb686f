/*
 * Stand-in for the HyAdX ad SDK (com.hytt.hyadxopensdk.HyAdXOpenSdk). The ad SDK is not part of this build:
 * initialising it only records the app id.
 */
package com.hytt.hyadxopensdk;

import android.app.Application;

public class HyAdXOpenSdk {

    private static final HyAdXOpenSdk INSTANCE = new HyAdXOpenSdk();

    private String appId;

    public static HyAdXOpenSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
