package com.minebex.android.hbpoplayer.util;

import android.content.Context;

public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
