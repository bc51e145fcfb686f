/*
 * Stand-in for the Weex engine (com.taobao.weex): writing to the debugger console. No debugger is
 * attached, so lines go to logcat. Weex's JS engine is not part of this build: pages never
 * render, and a render reports an exception to the render listener.
 */
package com.taobao.weex.devtools.inspector.console;

import android.util.Log;

import com.taobao.weex.devtools.inspector.protocol.module.Console;

public class CLog {
    private static final String TAG = "WeexConsole";

    public static void writeToConsole(Console.MessageLevel level, Console.MessageSource source, String text) {
        switch (level) {
            case ERROR:
                Log.e(TAG, text);
                break;
            case WARNING:
                Log.w(TAG, text);
                break;
            case DEBUG:
                Log.d(TAG, text);
                break;
            default:
                Log.i(TAG, text);
                break;
        }
    }
}
