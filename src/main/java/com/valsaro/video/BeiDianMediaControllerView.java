package com.valsaro.video;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;

/**
 * The shop's playback controls: the common controller with a settable time before the bars hide,
 * a seek bar that can stay on screen, and the buffering indicator.
 */
public class BeiDianMediaControllerView extends MinebexMediaControllerView {

    public BeiDianMediaControllerView(Context context) {
        super(context);
    }

    public BeiDianMediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * How long, in milliseconds, the bars stay after they are shown.
     */
    public void setCtrlBarVisibleTimeOut(int timeoutMs) {
        hideTimeoutMs = timeoutMs;
    }

    /**
     * Keeps the bottom bar with the seek bar on screen when the bars hide.
     */
    public void setSeekBarNeverHide() {
        seekBarNeverHide = true;
    }

}
