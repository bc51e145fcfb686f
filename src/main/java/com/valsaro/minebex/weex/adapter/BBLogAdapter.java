package com.valsaro.minebex.weex.adapter;

import android.util.Log;

import com.minebex.log.Logger;

/**
 * The engine's log: Weex messages go to the app log under their tag; warnings and errors also to
 * logcat.
 */
public class BBLogAdapter {

    public void log(String tag, String msg, int level) {
        Logger.get(tag).info(msg);
        if (level >= Log.WARN) {
            Log.println(level, tag, msg);
        }
    }
}
