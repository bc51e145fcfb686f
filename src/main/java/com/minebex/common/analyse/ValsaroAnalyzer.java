package com.minebex.common.analyse;

/** The analyzer seen by debug tools: listeners get every event's JSON. The tracker is the analyzer. */
public interface ValsaroAnalyzer {

    static ValsaroAnalyzer getInstance() {
        return AnalyseTracker.getInstance();
    }

    void addListener(AnalyzerListener listener);
}
