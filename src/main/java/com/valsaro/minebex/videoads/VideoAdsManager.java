/*
 * Singleton that starts a video ad request and keeps each caller's listener under a per-request
 * callback id. loadAd stores the listener before handing it and the id to VideoAdsHelper, whose
 * failure paths remove it again. Other code can look the listener up by id with getListener and
 * must call removeListener when finished, or the map keeps it.
 */
package com.valsaro.minebex.videoads;

import android.app.Activity;

import com.valsaro.minebex.videoads.util.VideoAdsHelper;
import com.valsaro.minebex.videoads.listener.VideoStatusListener;

import java.util.HashMap;

/**
 * 视频广告监听管理者
 *
 */
public final class VideoAdsManager {

    private static volatile VideoAdsManager instance;

    private VideoAdsManager() {

    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static VideoAdsManager getInstance() {
        if (instance == null) {
            synchronized (VideoAdsManager.class) {
                if (instance == null) {
                    instance = new VideoAdsManager();
                }
            }
        }
        return instance;
    }

    private HashMap<String, VideoStatusListener> listeners = new HashMap<>();

    public void loadAd(Activity activity, String bizId, String sceneId, VideoStatusListener listener) {
        loadAd(activity, bizId, sceneId, null, listener);
    }

    public void loadAd(Activity activity, String bizId, String sceneId, String extra, VideoStatusListener listener) {
        // The callback id is the nanosecond clock as decimal text; a repeated key would replace
        // the listener stored earlier under it.
        String callbackId = String.valueOf(System.nanoTime());
        listeners.put(callbackId, listener);
        VideoAdsHelper.requestVideoAds(activity, bizId, sceneId, extra, callbackId, listener);
    }

    public VideoStatusListener getListener(String callbackId) {
        return listeners.get(callbackId);
    }

    public void removeListener(String callbackId) {
        listeners.remove(callbackId);
    }
}
