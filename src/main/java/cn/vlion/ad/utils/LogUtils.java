package cn.vlion.ad.utils;

import android.util.Log;

/**
 * Debug log of the ad layer.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
