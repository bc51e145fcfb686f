package com.minebex.android.reporter;

import android.content.Context;

import java.util.Map;

/**
 * Entry point for code that reports: ReporterManager.getInstance().with(context).report(...).
 */
public class ReporterManager {

    private static final ReporterManager INSTANCE = new ReporterManager();

    public static ReporterManager getInstance() {
        return INSTANCE;
    }

    /** Makes sure the reporter knows the app context. */
    public ReporterManager with(Context context) {
        if (context != null && Reporter.getInstance().getContext() == null) {
            Reporter.getInstance().init(context);
        }
        return this;
    }

    public void report(String type, Map<String, Object> data, String product) {
        Reporter.getInstance().report(type, data, product);
    }

    public void flush() {
        Reporter.getInstance().flush();
    }
}
