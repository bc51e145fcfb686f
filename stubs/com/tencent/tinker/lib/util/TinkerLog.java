/*
 * Stand-in for Tinker's log facade (com.tencent.tinker.lib.util.TinkerLog): formats the message
 * and writes it to android.util.Log.
 */
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {

    public static void v(String tag, String msg, Object... obj) {
        Log.v(tag, format(msg, obj));
    }

    public static void d(String tag, String msg, Object... obj) {
        Log.d(tag, format(msg, obj));
    }

    public static void i(String tag, String msg, Object... obj) {
        Log.i(tag, format(msg, obj));
    }

    public static void w(String tag, String msg, Object... obj) {
        Log.w(tag, format(msg, obj));
    }

    public static void e(String tag, String msg, Object... obj) {
        Log.e(tag, format(msg, obj));
    }

    private static String format(String msg, Object... obj) {
        return obj == null || obj.length == 0 ? msg : String.format(msg, obj);
    }
}
