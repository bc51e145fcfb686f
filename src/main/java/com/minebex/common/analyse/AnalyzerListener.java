package com.minebex.common.analyse;

/** Sees the JSON of every event as it is recorded (debug log windows). */
public interface AnalyzerListener {
    void onEventReport(String event);
}
