package com.valsaro.minebex.utils;

import android.os.SystemClock;

/** Drops repeated taps: a tap within 500 ms of the last counted one is "fast". */
public class ClickUtils {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClick;

    /** Whether this tap came too soon after the last counted one; a counted tap starts a new interval. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }

}
