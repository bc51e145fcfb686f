package com.minebex.android.reporter;

import android.content.Context;

import java.util.Map;

/**
 * The process-wide reporter; the app gives it the handler that queues and sends.
 */
public class Reporter {

    private static final Reporter INSTANCE = new Reporter();

    private volatile Context context;
    private volatile ReportHandler handler;

    public static Reporter getInstance() {
        return INSTANCE;
    }

    public Reporter init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public Reporter setHandler(ReportHandler handler) {
        this.handler = handler;
        return this;
    }

    Context getContext() {
        return context;
    }

    /** Queues a report; dropped while no handler is set. */
    public void report(String type, Map<String, Object> data, String product) {
        ReportHandler h = handler;
        if (h != null) {
            h.report(type, data, product);
        }
    }

    public void flush() {
        ReportHandler h = handler;
        if (h != null) {
            h.flush();
        }
    }
}
