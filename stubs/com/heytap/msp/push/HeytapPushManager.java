/*
 * Stand-in for HeyTap (OPPO) push (com.heytap.msp.push.HeytapPushManager). HeyTap's push service
 * is not part of this build, so no device supports it: isSupportPush() is false and a
 * registration fails.
 */
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {

    /** The result code a registration gets when the push service is missing. */
    public static final int CODE_NOT_SUPPORTED = -2;

    private static Context sContext;
    private static ICallBackResultService sCallback;

    public static void init(Context context, boolean debug) {
        sContext = context;
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        sCallback = callback;
        if (callback != null) {
            callback.onRegister(CODE_NOT_SUPPORTED, null);
        }
    }

    public static void unRegister() {
        ICallBackResultService callback = sCallback;
        sCallback = null;
        if (callback != null) {
            callback.onUnRegister(CODE_NOT_SUPPORTED);
        }
    }

    public static void pausePush() {
    }

    public static void resumePush() {
    }
}
