package com.valsaro.android.uranus.xm;

import android.text.TextUtils;

/**
 * Holds the app key and app id the Xiaomi channel registers with.
 */
public class XiaomiRegistrar {

    private static volatile String appKey;
    private static volatile String appId;

    public static void register(String appKey, String appId) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
            return;
        }
        XiaomiRegistrar.appKey = appKey;
        XiaomiRegistrar.appId = appId;
    }
}
