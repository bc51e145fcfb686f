package com.valsaro.android.hbvideoplayer.util;

import android.app.Activity;
import android.content.res.Configuration;

public class ScreenOrientationUtils {

    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE for the activity's screen. */
    public static int getScreenOrientation(Activity activity) {
        Configuration config = activity.getResources().getConfiguration();
        if (config.orientation != Configuration.ORIENTATION_UNDEFINED) {
            return config.orientation;
        }
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        return width > height ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }
}
