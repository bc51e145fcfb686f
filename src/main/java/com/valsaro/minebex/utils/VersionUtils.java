package com.valsaro.minebex.utils;

import com.valsaro.minebex.AppGlobals;

/** The app's version as reports name it. */
public class VersionUtils {

    public static String getAppVersion() {
        return DeviceUtils.getVersionName(AppGlobals.context);
    }
}
