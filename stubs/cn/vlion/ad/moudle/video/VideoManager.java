/*
 * Stand-in for the Vlion ad SDK's rewarded video manager (cn.vlion.ad.moudle.video.VideoManager).
 * The ad SDK is not part of this build: every video request reports that no ad was found, so no
 * video is ever ready or shown.
 */
package cn.vlion.ad.moudle.video;

import android.app.Activity;

import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

public class VideoManager {

    private static final VideoManager INSTANCE = new VideoManager();

    public static VideoManager getInstance() {
        return INSTANCE;
    }

    public void setAdScalingModel(int model) {
    }

    public void setImageAcceptedSize(int width, int height) {
    }

    /** Reports at once that the slot has no ad. */
    public void getVLionVideoView(Activity activity, String adId, VideoViewListener listener) {
        if (listener != null) {
            listener.onRequestFailed(adId, -1, "no ad");
        }
    }

    /** No video is ever loaded. */
    public boolean isReady() {
        return false;
    }

    public void showVideo() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
