/*
 * Stand-in for the GeYan one-tap sign-in SDK (com.g.gysdk): its entry point. The SDK is not part
 * of this build: nobody is ever signed in through it, and pre-login always fails.
 */
package com.g.gysdk;

import android.os.Handler;
import android.os.Looper;

public class GYManager {

    public static final int CODE_NOT_AVAILABLE = -1;

    private static final GYManager INSTANCE = new GYManager();

    public static GYManager getInstance() {
        return INSTANCE;
    }

    /** Pre-login (fetching the phone number for one-tap sign-in) fails: there is no operator SDK. */
    public void ePreLogin(int timeoutMs, final GyCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailed(new GYResponse(CODE_NOT_AVAILABLE, "gysdk not available"));
                }
            }
        });
    }
}
