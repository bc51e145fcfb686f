package com.valsaro.beishop.bdbase.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Loads the third-party (CSJ) ads a web page asks for: rewarded videos, express banners and feed
 * ads. Each load returns false when the SDK has not been started, in which case nothing is loaded.
 */
public class AdAppIdUtils {

    private static final int BANNER_WIDTH_DP = 600;
    private static final int BANNER_HEIGHT_DP = 90;
    private static final int FEED_IMAGE_WIDTH = 640;
    private static final int FEED_IMAGE_HEIGHT = 320;

    public static boolean loadRewardVideo(Context context, String codeId, String mediaExtra,
                                          TTAdNative.RewardVideoAdListener listener) {
        TTAdNative adNative = createAdNative(context);
        if (adNative == null) {
            return false;
        }
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setMediaExtra(mediaExtra)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        adNative.loadRewardVideoAd(slot, listener);
        return true;
    }

    /**
     * Shows a rewarded video once it is cached.
     */
    public static void showCachedRewardVideo(Activity activity, TTRewardVideoAd ad) {
        if (activity == null || ad == null) {
            return;
        }
        ad.showRewardVideoAd(activity);
    }

    public static boolean loadNativeExpress(Context context, String codeId, TTAdNative.NativeExpressAdListener listener) {
        TTAdNative adNative = createAdNative(context);
        if (adNative == null) {
            return false;
        }
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(BANNER_WIDTH_DP, BANNER_HEIGHT_DP)
                .build();
        adNative.loadBannerExpressAd(slot, listener);
        return true;
    }

    public static boolean loadFeed(Context context, String codeId, TTAdNative.FeedAdListener listener) {
        TTAdNative adNative = createAdNative(context);
        if (adNative == null) {
            return false;
        }
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(FEED_IMAGE_WIDTH, FEED_IMAGE_HEIGHT)
                .setAdCount(1)
                .build();
        adNative.loadFeedAd(slot, listener);
        return true;
    }

    /**
     * Lets the user dismiss an express ad: choosing "not interested" removes the ad from its
     * container.
     */
    public static void bindExpressAd(Context context, TTNativeExpressAd ad, boolean customStyle, final ViewGroup container) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (ad == null || activity == null || customStyle) {
            return;
        }
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                // the ad stays
            }
        });
    }

    private static TTAdNative createAdNative(Context context) {
        TTAdManager manager = TTAdSdk.getAdManager();
        if (manager == null || context == null) {
            return null;
        }
        return manager.createAdNative(context);
    }
}
