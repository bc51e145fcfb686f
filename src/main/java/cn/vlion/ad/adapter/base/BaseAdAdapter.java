package cn.vlion.ad.adapter.base;

import android.app.Activity;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

/**
 * Base of the adapters that bring one network's rewarded videos into the ad layer.
 */
public abstract class BaseAdAdapter {

    /** The code of a failure the network gives no code for. */
    public static final int CODE_UNKNOWN = -1;

    protected Activity activity;
    protected MulAdData.DataBean dataBean;
    protected String appId;
    protected String slotId;
    /** Put before the slot id in the ids the listener gets, naming the network. */
    protected String prefix;
    protected VideoViewListener adCallback;

    /** Requests the video. */
    public abstract void initVlionMulVideoView();

    /** Plays the loaded video. */
    public abstract void onShow();

    /** Whether a video has loaded and can be shown. */
    public abstract boolean isReady();

    public abstract void onDestroy();

    public abstract void onResume();

    public abstract void onPause();

    protected void reportFailure(String adId, int code, String msg) {
        if (adCallback != null) {
            adCallback.onRequestFailed(adId, code, msg);
        }
    }

    protected void reportFailure(String adId) {
        reportFailure(adId, CODE_UNKNOWN, "video download failed");
    }
}
