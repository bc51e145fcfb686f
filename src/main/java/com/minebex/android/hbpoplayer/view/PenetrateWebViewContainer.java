package com.minebex.android.hbpoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Container of a popup layer laid over a page: touches its children do not take pass through to
 * the page below.
 */
public class PenetrateWebViewContainer extends FrameLayout {

    public PenetrateWebViewContainer(Context context) {
        super(context);
    }

    public PenetrateWebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
