package com.minebex.android.hbautumn.debug;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Times the stages of one template render (JS inject, mustache, jsoup, json, view creation).
 * Finished records are kept, newest last, for the debug page; at most MAX_RECORDS of them.
 */
public class PerfTracer {

    private static final int MAX_RECORDS = 200;

    private static final List<TraceRecord> records = Collections.synchronizedList(new ArrayList<TraceRecord>());

    public static class TraceRecord {
        public final String name;
        public final long startTime;
        public long jsInject = -1;
        public long mustache = -1;
        public long jsoup = -1;
        public long json = -1;
        public long createView = -1;
        public long total = -1;
        private long last;

        TraceRecord(String name) {
            this.name = name;
            this.startTime = SystemClock.uptimeMillis();
            this.last = startTime;
        }

        long lap() {
            long now = SystemClock.uptimeMillis();
            long spent = now - last;
            last = now;
            return spent;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(String.valueOf(name)).append(": total ").append(total).append("ms");
            append(sb, "js", jsInject);
            append(sb, "mustache", mustache);
            append(sb, "jsoup", jsoup);
            append(sb, "json", json);
            append(sb, "createView", createView);
            return sb.toString();
        }

        private static void append(StringBuilder sb, String stage, long value) {
            if (value >= 0) {
                sb.append(", ").append(stage).append(' ').append(value).append("ms");
            }
        }
    }

    public static TraceRecord start(String name) {
        return new TraceRecord(name);
    }

    public static void markJsInject(TraceRecord record) {
        if (record != null) record.jsInject = record.lap();
    }

    public static void markMustache(TraceRecord record) {
        if (record != null) record.mustache = record.lap();
    }

    public static void markJsoup(TraceRecord record) {
        if (record != null) record.jsoup = record.lap();
    }

    public static void markJson(TraceRecord record) {
        if (record != null) record.json = record.lap();
    }

    public static void markCreateView(TraceRecord record) {
        if (record != null) record.createView = record.lap();
    }

    public static void finish(TraceRecord record) {
        if (record == null) {
            return;
        }
        record.total = SystemClock.uptimeMillis() - record.startTime;
        synchronized (records) {
            records.add(record);
            while (records.size() > MAX_RECORDS) {
                records.remove(0);
            }
        }
    }

    /** The finished records, oldest first; the debug page reads and clears it. */
    public static List<TraceRecord> getRecords() {
        return records;
    }
}
