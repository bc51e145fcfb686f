/*
 * Stand-in for the HyAdX ad SDK (com.hytt.hyadxopensdk.hyadxopenad.HyAdXOpenSplashAd). The ad SDK is not part of this build:
 * every load reports "no ad" through onAdFailed, so there is never an ad to show.
 */
package com.hytt.hyadxopensdk.hyadxopenad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hytt.hyadxopensdk.interfoot.HyAdXOpenSplashListener;

public class HyAdXOpenSplashAd {

    public static final int ERROR_NO_AD = 204;
    public static final String MESSAGE_NO_AD = "no ad";

    private final HyAdXOpenSplashListener listener;

    public HyAdXOpenSplashAd(Context context, String slotId, int width, int height, HyAdXOpenSplashListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(ERROR_NO_AD, MESSAGE_NO_AD);
                }
            }
        });
    }

    /** Nothing was filled, so nothing is shown. */
    public void show() {
    }
}
