package com.valsaro.minebex.utils;

import android.content.Context;

/** dp to pixels and the status bar's height. */
public class DensityUtils {

    public static int dp2px(float dp) {
        return DisplayUtils.dp2px(dp);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtils.getStatusBarHeight(context);
    }
}
