package com.minebex.common.analyse.strategy;

/** Where each event's JSON is logged as it is recorded. */
public interface AnalyseLog {
    void log(String xlog);
}
