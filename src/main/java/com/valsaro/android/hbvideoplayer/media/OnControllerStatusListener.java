package com.valsaro.android.hbvideoplayer.media;

/** Told when the controller bar shows or hides. */
public interface OnControllerStatusListener {
    void onShow();

    void onHide();
}
