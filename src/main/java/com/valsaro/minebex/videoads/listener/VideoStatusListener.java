package com.valsaro.minebex.videoads.listener;

/**
 * Told how a rewarded video ad goes, from fetching its settings to the reward.
 */
public interface VideoStatusListener {
    /**
     * The ad could not be fetched or its video not downloaded.
     */
    void onRequestFailed(String errStr);

    /**
     * The video is on the device and about to play.
     */
    void onLoaded();

    /**
     * The ad screen is showing.
     */
    void onAdShow();

    void onVideoPlayFailed(String errStr);

    /**
     * @param type what was clicked: "widget" (the button during playback) or "alert" (the one
     *             after it)
     */
    void onAdClick(String type);

    void onVideoComplete();

    void onAdClose();

    /**
     * The end of the ad: whether the user earned the reward.
     */
    void onRewardVerify(boolean rewardVerify);

    /**
     * @param type what was shown: "widget" or "alert"
     */
    void onAdExpose(String type);
}
