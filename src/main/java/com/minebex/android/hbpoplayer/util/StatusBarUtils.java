package com.minebex.android.hbpoplayer.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Status bar metrics for laying content out under a transparent status bar.
 */
public class StatusBarUtils {

    /** Height of the status bar in pixels, from the system dimen; 0 when the system has none. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
