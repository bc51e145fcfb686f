package com.minebex.common.analyse;

import java.util.Map;

/** Records an event of a type with its values; the tracker is the reporter. */
public interface EventReporter {

    static EventReporter getInstance() {
        return AnalyseTracker.getInstance();
    }

    void report(String eventType, Map<String, ?> params);

    /** Records the event for the report channel {@code label}. */
    void report(String eventType, Map<String, ?> params, String label);
}
