package com.valsaro.android.hbvideoplayer.media;

/** Playback progress, in ms, as the controller refreshes it. */
public interface OnProcessUpdateListener {
    void onProcessUpdate(int current, int total);
}
