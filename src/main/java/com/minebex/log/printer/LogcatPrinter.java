package com.minebex.log.printer;

import android.util.Log;

/** Writes each message to logcat at its level. */
public class LogcatPrinter implements Printer {

    @Override
    public void print(int logLevel, String tag, String msg) {
        Log.println(logLevel, tag, msg);
    }
}
