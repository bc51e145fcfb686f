/*
 * Stand-in for the GDT (com.qq.e) ad SDK's rewarded video (com.qq.e.ads.rewardvideo.RewardVideoAD).
 * The ad SDK is not part of this build: every load reports "no ad" through onError, so there is
 * never a video to show.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    public static final int ERROR_NO_AD = 5004;
    public static final String MESSAGE_NO_AD = "no ad";

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new AdError(ERROR_NO_AD, MESSAGE_NO_AD));
                }
            }
        });
    }

    /** Nothing was loaded, so nothing is shown. */
    public void showAD() {
    }
}
