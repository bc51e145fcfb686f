package com.valsaro.minebex.utils;

import android.util.Log;

/**
 * The app's log: each call writes to android.util.Log under the given tag. Debug lines are
 * written only in debug mode; info, warnings and errors always. It also holds the developer
 * switches that start-up reads from preferences in debug builds (release keeps the defaults).
 */
public class LogUtils {

    /** Debug build: debug lines are logged and developer options apply. Set at start-up. */
    public static boolean debugMode;

    // Developer switches, set at start-up or from the development screen.
    public static boolean isTest;
    public static boolean isTestServer;
    public static boolean isPreview;
    public static boolean useTestIp;
    public static boolean hxBeta;
    public static String hxBetaNum;
    public static boolean phpDebug;
    public static String devIp;
    public static boolean localDnsDebug;
    public static boolean dnsDebug;
    public static boolean http2;
    public static boolean imDebug;
    public static boolean configDebug;
    public static boolean uploadAnalyseDebug;
    public static boolean trackDnsTest;
    public static boolean httpDnsEnabled;
    public static boolean useSystemDns;
    public static String dnsProxyHost;
    public static String dnsProxyType;
    public static boolean OVERRIDE_HTTPDNS;
    public static boolean OVERRIDE_HTTPDNS_VALUE;
    /** Number of the pre-release (yufa) server to use, entered on the development screen. */
    public static String yufaNum;
    /** Whether the in-app dev tool is present; the development screen shows its switch only then. */
    public static boolean devToolEnabled;

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr), tr);
    }

}
