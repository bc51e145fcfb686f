package cn.vlion.ad.moudle.natives;

import android.view.MotionEvent;

/**
 * The last touch on an ad (where the finger went down and up), which click tracking URLs carry in
 * their __DOWN_X__, __DOWN_Y__, __UP_X__ and __UP_Y__ macros.
 */
public class TouchRecorder {

    private int downX = -999;
    private int downY = -999;
    private int upX = -999;
    private int upY = -999;

    public synchronized void record(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                break;
            default:
                break;
        }
    }

    /** url with the touch macros replaced by the recorded coordinates (-999 where none). */
    public synchronized String apply(String url) {
        return url.replace("__DOWN_X__", String.valueOf(downX))
                .replace("__DOWN_Y__", String.valueOf(downY))
                .replace("__UP_X__", String.valueOf(upX))
                .replace("__UP_Y__", String.valueOf(upY));
    }
}
