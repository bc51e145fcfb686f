package com.valsaro.minebex.analyse;

/** Where ErrorTracker writes what it is told (the app's log file). */
public interface IXLogReporter {
    void report(String tag, String value);
}
