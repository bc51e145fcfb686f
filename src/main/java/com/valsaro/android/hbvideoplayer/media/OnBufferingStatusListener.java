package com.valsaro.android.hbvideoplayer.media;

/** Told when playback stalls to buffer and when it goes on. */
public interface OnBufferingStatusListener {
    void onBufferingStart();

    void onBufferingEnd();
}
