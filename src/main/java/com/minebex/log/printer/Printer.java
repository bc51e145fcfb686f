package com.minebex.log.printer;

/** Where Logger's messages go: logcat, a file, a reporter. logLevel is an android.util.Log level. */
public interface Printer {

    void print(int logLevel, String tag, String msg);
}
