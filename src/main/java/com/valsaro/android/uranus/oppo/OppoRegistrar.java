package com.valsaro.android.uranus.oppo;

import android.text.TextUtils;

/**
 * Holds the app key and secret the OPPO channel registers with (read through OppoConfig).
 */
public class OppoRegistrar {

    static volatile String appKey;
    static volatile String appSecret;

    public static void register(String appKey, String appSecret) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            return;
        }
        OppoRegistrar.appKey = appKey;
        OppoRegistrar.appSecret = appSecret;
    }
}
