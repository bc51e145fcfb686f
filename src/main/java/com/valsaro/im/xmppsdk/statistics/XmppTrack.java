package com.valsaro.im.xmppsdk.statistics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The measures of one chat connection: when it started, connected, signed in and closed (System
 * nanoTime), why it closed (0 closed, 1 failed) and the round trips of its requests.
 */
public class XmppTrack {
    public String xmppId;
    public long connStartTime;
    public long connectedTime;
    public long authEndTime;
    public long connClosedTime;
    public int closeReason = -1;
    public String closeException;

    private final Map<String, RT> rtMap = new ConcurrentHashMap<>();

    public void putRt(String id, RT rt) {
        if (id != null && rt != null) {
            rtMap.put(id, rt);
        }
    }

    public RT getRt(String id) {
        return id == null ? null : rtMap.get(id);
    }

    public void clearRtMap() {
        rtMap.clear();
    }

    private static long millis(long from, long to) {
        return from > 0 && to > 0 ? (to - from) / 1000000L : -1;
    }

    /**
     * The measures as one log line: connection times in milliseconds and each round trip.
     */
    public String formatReportStr() {
        StringBuilder sb = new StringBuilder();
        sb.append("xmppId=").append(xmppId)
                .append("; connect=").append(millis(connStartTime, connectedTime))
                .append("ms; auth=").append(millis(connStartTime, authEndTime))
                .append("ms; alive=").append(millis(connStartTime, connClosedTime))
                .append("ms; closeReason=").append(closeReason)
                .append("; closeException=").append(closeException)
                .append("; rt=[");
        boolean first = true;
        for (RT rt : rtMap.values()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(rt.getMethod()).append('#').append(rt.getRtId()).append(':').append(rt.costMillis()).append("ms");
        }
        sb.append(']');
        return sb.toString();
    }
}
