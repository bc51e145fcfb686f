package com.valsaro.android.hbhybrid.utils;

import android.content.Context;

public class AppInfoUtils {

    public static String getVersionName(Context context) {
        return AppVersionUtils.getVersionName(context);
    }
}
