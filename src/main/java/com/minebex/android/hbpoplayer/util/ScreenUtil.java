package com.minebex.android.hbpoplayer.util;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    /** Height of the navigation bar in pixels, from the system dimen; 0 when the system has none. */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
