package com.valsaro.beishop.bdbase.view.video;

/**
 * Hears the user's actions on a video, for tracking; onVideoReport comes once the video is
 * released, to report how it went.
 */
public interface IVideoAnalyseListener {
    void onVideoPlay();

    void onVideoPause();

    void onVideoDownload();

    void onVideoReport();
}
