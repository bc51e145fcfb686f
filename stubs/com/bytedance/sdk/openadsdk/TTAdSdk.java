/*
 * Stand-in for the Pangle (bytedance openadsdk) ad SDK: com.bytedance.sdk.openadsdk.TTAdSdk. The ad SDK is not part of this
 * build: init records the config and hands back the ad manager.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static TTAdManager sManager;

    private TTAdSdk() {
    }

    public static synchronized TTAdManager init(Context context, TTAdConfig config) {
        if (sManager == null) {
            sManager = new TTAdManager(config);
        }
        return sManager;
    }

    public static synchronized TTAdManager getAdManager() {
        return sManager;
    }
}
