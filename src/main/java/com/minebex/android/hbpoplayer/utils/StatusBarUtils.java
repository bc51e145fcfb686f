package com.minebex.android.hbpoplayer.utils;

import android.content.Context;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return com.minebex.android.hbpoplayer.util.StatusBarUtils.getStatusBarHeight(context);
    }
}
