package com.valsaro.minebex.analyse;

import android.util.Log;

/** Records caught errors: to logcat and to the app's log file through the IXLogReporter set at start. */
public class ErrorTracker {

    private static volatile ErrorTracker sInstance;
    private IXLogReporter mXLogReporter;

    public static ErrorTracker getInstance() {
        if (sInstance == null) {
            synchronized (ErrorTracker.class) {
                if (sInstance == null) {
                    sInstance = new ErrorTracker();
                }
            }
        }
        return sInstance;
    }

    public void setXLogReporter(IXLogReporter reporter) {
        mXLogReporter = reporter;
    }

    public void report(String tag, String message) {
        IXLogReporter reporter = mXLogReporter;
        if (reporter != null) {
            reporter.report(tag, message);
        }
    }

    public void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
        report(tag, message);
    }
}
