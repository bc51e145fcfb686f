package com.valsaro.minebex.netlibrary.utils;

import android.util.Log;

import com.valsaro.minebex.netlibrary.NetClient;

/**
 * The network library's own log lines; written only while NetClient.debugMode is on.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        if (NetClient.debugMode) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (NetClient.debugMode) {
            Log.d(tag, msg);
        }
    }
}
