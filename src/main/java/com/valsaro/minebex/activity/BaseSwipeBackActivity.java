package com.valsaro.minebex.activity;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A screen closed by swiping right from the left edge (unless setSwipeBackEnable(false) or
 * useMyOwnGesture = false).
 */
public class BaseSwipeBackActivity extends BaseActivity {

    /** How far from the left edge a swipe may start, in dp. */
    private static final int EDGE_DP = 24;
    /** How far a swipe must go to close the screen, in dp. */
    private static final int FINISH_DP = 120;

    /** Whether this screen's own swipe-back gesture is on; screens with gestures of their own turn it off. */
    protected boolean useMyOwnGesture = true;
    private boolean mSwipeBackEnable = true;
    private boolean mTracking;
    private float mDownX;
    private float mDownY;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeBackEnable && useMyOwnGesture) {
            float density = getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mTracking = mDownX <= EDGE_DP * density;
                    break;
                case MotionEvent.ACTION_UP:
                    if (mTracking) {
                        mTracking = false;
                        float dx = ev.getX() - mDownX;
                        float dy = Math.abs(ev.getY() - mDownY);
                        int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                        if (dx >= FINISH_DP * density && dx > dy * 2 && dx > slop) {
                            finish();
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mTracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
