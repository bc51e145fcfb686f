/*
 * Stand-in for the Pangle (bytedance openadsdk) ad SDK: com.bytedance.sdk.openadsdk.TTAdNative. The ad SDK is not part of this
 * build: every load reports "no ad" through the listener's onError.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {

    public static final int ERROR_NO_AD = 20001;
    public static final String MESSAGE_NO_AD = "no ad";

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    TTAdNative() {
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, MESSAGE_NO_AD);
            }
        });
    }

    public void loadNativeExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, MESSAGE_NO_AD);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, MESSAGE_NO_AD);
            }
        });
    }

    public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, MESSAGE_NO_AD);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
