package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Starts services. Android 8 and later refuse to start a service while the app is in the
 * background; that refusal is logged and the start dropped instead of crashing.
 */
public class ServiceStarter {

    private static final String TAG = "ServiceStarter";

    public static void startService(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            LogUtils.w(TAG, "cannot start " + intent + ": " + e.getMessage());
        }
    }

}
