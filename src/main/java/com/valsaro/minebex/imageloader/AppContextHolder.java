package com.valsaro.minebex.imageloader;

import android.content.Context;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.NetworkUtils;

/** The application context for the image loader's background work, and whether failures count. */
public class AppContextHolder {

    public static Context getContext() {
        return AppGlobals.getApplication();
    }

    /** A failed image load says something about the CDN only while the device has a network. */
    public static boolean canReport(Context context) {
        return context != null && NetworkUtils.isNetworkAvailable(context);
    }
}
