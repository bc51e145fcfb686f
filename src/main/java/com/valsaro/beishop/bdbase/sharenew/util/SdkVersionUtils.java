package com.valsaro.beishop.bdbase.sharenew.util;

import android.content.Context;

/**
 * The Android versions an app was built for, read from its application info.
 */
public final class SdkVersionUtils {

    private SdkVersionUtils() {
    }

    /**
     * The app's targetSdkVersion; runtime permissions apply only from 23 (M) on.
     */
    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
