package com.valsaro.android.hbvideoplayer.media;

/** Told when the controller's play or pause button is tapped. */
public interface OnButtonClickListener {
    void onPlayClick();

    void onPauseClick();
}
