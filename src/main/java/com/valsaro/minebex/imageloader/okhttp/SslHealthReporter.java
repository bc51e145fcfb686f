/*
 * Aggregates per-key call outcomes for the two protocol types in separate maps and sends them as a
 * batched analytics event. report finds or creates the key's HostStats under the map's lock. Then,
 * holding that entry's own lock, it records durations of successful responses, counts of other
 * status codes and counts of throwable messages. Once more than ten durations have built up, it
 * sends everything as an SSLHealthReport event and clears the entry, so error counts are flushed
 * only together with successes.
 */
package com.valsaro.minebex.imageloader.okhttp;

import android.util.Base64;
import android.util.SparseArray;

import com.minebex.common.analyse.AnalyseTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

final class SslHealthReporter {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CUSTOM = 1;

    /**
     * The check is strictly greater than, so a report fires on the 11th recorded success.
     */
    private static final int REPORT_THRESHOLD = 10;

    private static class HostStats {
        final String host;

        final List<Long> times = new ArrayList<>();
        /**
         * Maps each non-2xx status code to its number of occurrences.
         */
        final SparseArray<Integer> errorCodes = new SparseArray<>();
        /**
         * Maps each message to its count; HashMap accepts the null key used for throwables without
         * a message.
         */
        final Map<String, Integer> failMessages = new HashMap<>();

        HostStats(String host) {
            this.host = host;
        }
    }

    private static final Map<String, HostStats> customStats = new HashMap<>();
    private static final Map<String, HostStats> defaultStats = new HashMap<>();

    public static void report(int type, String host, Long time, Response response, Throwable fail){
        HostStats hostStats = getStats(type, host);
        // Only TYPE_DEFAULT and TYPE_CUSTOM have maps; calls with any other type are dropped.
        if (hostStats == null) return;
        synchronized (hostStats) {
            if (response != null) {
                if (response.isSuccessful()){
                    hostStats.times.add(time);
                } else {
                    int code = response.code();
                    Integer count = hostStats.errorCodes.get(code);
                    if (count == null) {
                        hostStats.errorCodes.put(code, 1);
                    } else {
                        hostStats.errorCodes.put(code, count + 1);
                    }
                }
            }

            if (fail != null){
                String failMessage = fail.getMessage();
                Integer cnt = hostStats.failMessages.get(failMessage);
                if (cnt == null) {
                    hostStats.failMessages.put(failMessage, 1);
                } else {
                    hostStats.failMessages.put(failMessage, cnt + 1);
                }
            }

            // Only successful durations drive the flush; failures alone never trigger it.
            if (hostStats.times.size() > REPORT_THRESHOLD) {
                try {
                    Map<String, Object> params = new HashMap<>();
                    params.put("host", hostStats.host);

                    StringBuilder sb = new StringBuilder();
                    for (Long e : hostStats.times) {
                        // Each value is followed by a comma, e.g. 120 and 95 give "120,95,".
                        sb.append(e).append(",");
                    }
                    params.put("time", sb.toString());

                    sb = new StringBuilder();
                    for (int i = 0; i < hostStats.errorCodes.size(); i++) {
                        int code = hostStats.errorCodes.keyAt(i);
                        int v = hostStats.errorCodes.get(code);
                        // Entries come out as code:count in ascending key order, since SparseArray
                        // sorts its keys; e.g. two 404s and one 500 give "404:2,500:1,".
                        sb.append(code).append(":").append(v).append(",");
                    }
                    params.put("err_code", sb.toString());

                    sb = new StringBuilder();
                    for (Object o : hostStats.failMessages.keySet()) {
                        String em = (String) o;
                        // String.valueOf turns a null message into "null", and Base64.DEFAULT
                        // output ends with a newline, so each encoded entry carries one before its
                        // colon.
                        int cnt = hostStats.failMessages.get(em);
                        // exceptions without a message are stored under a null key
                        sb.append(new String(Base64.encode(String.valueOf(em).getBytes(), Base64.DEFAULT)))
                                .append(":").append(cnt).append(",");
                    }
                    params.put("fail_code", sb.toString());

                    params.put("protocol_type", type);
                    // Sent while holding the entry's lock, so concurrent reports for the same key
                    // wait for it.
                    AnalyseTracker.getInstance().sendEvent("SSLHealthReport", params);

                    // clear
                    hostStats.times.clear();
                    // If sendEvent or any earlier step throws, the catch skips these clears, so
                    // the data stays and the next report retries with it.
                    hostStats.errorCodes.clear();
                    hostStats.failMessages.clear();
                } catch (Throwable ignored) {
                } // not interrupt.
            }
        }
    }

    /**
     * Entries are created on first use and never removed, so each distinct key keeps one HostStats
     * for the life of the process.
     */
    private static HostStats getStats(int type, String host) {
        HostStats hostStats;
        switch (type) {
            case TYPE_DEFAULT:{
                synchronized (defaultStats) {
                    hostStats = defaultStats.get(host);
                    if (hostStats == null) {
                        hostStats = new HostStats(host);
                        defaultStats.put(host, hostStats);
                    }
                    return hostStats;
                }
            }
            case TYPE_CUSTOM:{
                synchronized (customStats) {
                    hostStats = customStats.get(host);
                    if (hostStats == null) {
                        hostStats = new HostStats(host);
                        customStats.put(host, hostStats);
                    }
                    return hostStats;
                }
            }
            default:
                return null;
        }
    }
}
