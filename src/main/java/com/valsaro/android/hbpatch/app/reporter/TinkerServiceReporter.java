package com.valsaro.android.hbpatch.app.reporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes hotfix events (patch received, downloaded, applied, failed) to the app's analytics.
 * The reporter is process-wide: the last one set receives every event.
 */
public class TinkerServiceReporter {

    public interface Reporter {
        void onReport(String event, Map<String, Object> params);
    }

    private static volatile Reporter reporter;

    public void setReporter(Reporter reporter) {
        TinkerServiceReporter.reporter = reporter;
    }

    /** Sends one event; dropped while no reporter is set. */
    public static void report(String event, Map<String, Object> params) {
        Reporter r = reporter;
        if (r != null) {
            r.onReport(event, params == null ? new HashMap<String, Object>() : params);
        }
    }
}
