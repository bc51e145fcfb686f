package com.valsaro.minebex.netlibrary.utils;

import android.util.Log;

/**
 * Where the network library's reports go: the app sets an ILog that writes them to its loggers.
 * Call records are reported under the "network_diagnosis" tag.
 */
public class NetLog {

    public static final String TAG_DIAGNOSIS = "network_diagnosis";

    public interface ILog {
        /**
         * type is one of android.util.Log's levels.
         */
        int log(String tag, String msg, int type);

        /**
         * While false, reports are dropped before they reach log.
         */
        default boolean isEnabled() {
            return true;
        }
    }

    private static final NetLog INSTANCE = new NetLog();

    private volatile ILog logger;

    public static NetLog getInstance() {
        return INSTANCE;
    }

    public void setLogger(ILog logger) {
        this.logger = logger;
    }

    public void report(String tag, String msg) {
        log(tag, msg, Log.INFO);
    }

    public void reportInfo(String msg) {
        log(TAG_DIAGNOSIS, msg, Log.INFO);
    }

    public void reportError(String msg) {
        log(TAG_DIAGNOSIS, msg, Log.ERROR);
    }

    private void log(String tag, String msg, int type) {
        ILog current = logger;
        if (current != null && current.isEnabled()) {
            current.log(tag, msg, type);
        }
    }
}
