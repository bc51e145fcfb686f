package com.valsaro.beishop.bdbase.view.video;

/**
 * A video that follows its host's visibility: it may play while the host is resumed and stops
 * when it is paused.
 */
public interface IVideoPlayStatusListener {
    boolean isPlaying();

    void onHostResume();

    void onHostPause();
}
