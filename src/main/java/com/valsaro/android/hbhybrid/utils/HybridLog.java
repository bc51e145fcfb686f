package com.valsaro.android.hbhybrid.utils;

import android.util.Log;

/**
 * Log sink of the hybrid bridge. The app plugs its own logger in with setLogger; until then
 * messages go to logcat.
 */
public class HybridLog {

    public static final String TAG = "Hybrid";

    public interface ILog {
        int log(String tag, String msg, int type);
    }

    private static final HybridLog INSTANCE = new HybridLog();

    private volatile ILog logger;

    public static HybridLog getInstance() {
        return INSTANCE;
    }

    public void setLogger(ILog logger) {
        this.logger = logger;
    }

    public void log(String msg) {
        ILog l = logger;
        if (l != null) {
            l.log(TAG, msg, Log.DEBUG);
        } else {
            Log.d(TAG, msg);
        }
    }
}
