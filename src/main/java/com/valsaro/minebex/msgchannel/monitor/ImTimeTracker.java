/*
 * Measures how long one XMPP request spends in each stage, in debug builds only. A request is
 * keyed by its stanza id: markStart creates the record, the other mark methods stamp stages on it,
 * and markReceiveEnd stamps the last stage and logs every interval. XmppTrackListener supplies the
 * send-end and receive-start stamps. Any stamp call made before markStart for the same id is
 * dropped, and the map is safe for concurrent callers.
 */
package com.valsaro.minebex.msgchannel.monitor;

import android.text.TextUtils;
import android.util.Log;

import com.valsaro.minebex.utils.DeviceUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 耗时监控管理
 */
public final class ImTimeTracker {

    /**
     * Intervals are nanoTime differences divided by this value, so 3,500,000 ns logs as 3 ms,
     * truncated.
     */
    public static final long NANOS_PER_MS = 1000000L;

    /**
     * Maps a stanza id to its record. Calling markStart again with the same id replaces the
     * earlier record.
     */
    private final ConcurrentMap<String, TimingRecord> timings = new ConcurrentHashMap<>();

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily and exactly once.
     */
    private static class SingletonHolder {
        public static final ImTimeTracker INSTANCE = new ImTimeTracker();
    }

    private ImTimeTracker() {
    }

    public static ImTimeTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void markStart(String id,long nanoTime, String method) {
        // Outside debug builds every mark method returns here, so nothing is recorded or logged.
        if(!DeviceUtils.isDebug()){
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // markStart is the only method that creates a record; every other mark method returns
        // silently when no record exists.
        TimingRecord record = new TimingRecord();
        // A nanoTime of zero or less means the caller has no stamp, so the current time is used;
        // every mark method applies the same rule.
        if (nanoTime > 0L) {
            record.sendStart = nanoTime;
        } else {
            record.sendStart = System.nanoTime();
        }
        record.method = method;
        timings.put(id, record);
    }

    public void markReceiveEnd(String id,long nanoTime) {
        if(!DeviceUtils.isDebug()){
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        TimingRecord record = timings.get(id);
        if (record == null) {
            return;
        }
        if (nanoTime > 0L) {
            record.receiveEnd = nanoTime;
        } else {
            record.receiveEnd = System.nanoTime();
        }
        // 打印log
        logTimings(id, record);
        // All three log groups read the same record, so stages that were never marked show up as
        // differences taken against 0.
        logQueueTimings(id, record);
        logResponseTimings(id, record);
    }

    /**
     * 记录发送数据结束时间
     */
    public void markSendEnd(String id,long nanoTime) {
        if(!DeviceUtils.isDebug()){
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        TimingRecord record = timings.get(id);
        if (record == null) {
            return;
        }
        if (nanoTime > 0L) {
            record.sendEnd = nanoTime;
        } else {
            record.sendEnd = System.nanoTime();
        }
    }

    /**
     * 记录接收数据开始时间
     */
    public void markReceiveStart(String id,long nanoTime) {
        if(!DeviceUtils.isDebug()){
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        TimingRecord record = timings.get(id);
        if (record == null) {
            return;
        }
        if (nanoTime > 0L) {
            record.receiveStart = nanoTime;
        } else {
            record.receiveStart = System.nanoTime();
        }
    }

    /**
     * 记录入队时间
     */
    public void markEnqueue(String id,long nanoTime) {
        if(!DeviceUtils.isDebug()){
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        TimingRecord record = timings.get(id);
        if (record == null) {
            return;
        }
        if (nanoTime > 0L) {
            record.enqueueTime = nanoTime;
        } else {
            record.enqueueTime = System.nanoTime();
        }
    }

    /**
     * 记录query时间,
     */
    public void markQuery(String id,long nanoTime) {
        if(!DeviceUtils.isDebug()){
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        TimingRecord record = timings.get(id);
        if (record == null) {
            return;
        }
        if (nanoTime > 0L) {
            record.queryTime = nanoTime;
        } else {
            record.queryTime = System.nanoTime();
        }
    }

    /**
     * 记录query结束时间
     */
    public void markQueryEnd(String id, long nanoTime) {
        if(!DeviceUtils.isDebug()){
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        TimingRecord record = timings.get(id);
        if (record == null) {
            return;
        }
        if (nanoTime > 0L) {
            record.queryEndTime = nanoTime;
        } else {
            record.queryEndTime = System.nanoTime();
        }
    }

    /**
     * 记录decode开始时间
     */
    public void markDecodeStart(String id, long nanoTime) {
        if(!DeviceUtils.isDebug()){
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        TimingRecord record = timings.get(id);
        if (record == null) {
            return;
        }
        if (nanoTime > 0L) {
            record.decodeStart = nanoTime;
        } else {
            record.decodeStart = System.nanoTime();
        }
    }

    /**
     * 记录decode结束时间
     */
    public void markDecodeEnd(String id, long nanoTime) {
        if(!DeviceUtils.isDebug()){
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        TimingRecord record = timings.get(id);
        if (record == null) {
            return;
        }
        if (nanoTime > 0L) {
            record.decodeEnd = nanoTime;
        } else {
            record.decodeEnd = System.nanoTime();
        }
    }

    /**
     * 记录设置response的时间
     */
    public void markSetResponse(String id, long nanoTime) {
        if(!DeviceUtils.isDebug()){
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        TimingRecord record = timings.get(id);
        if (record == null) {
            return;
        }
        if (nanoTime > 0L) {
            record.setResponseTime = nanoTime;
        } else {
            record.setResponseTime = System.nanoTime();
        }
    }

    /**
     * 记录创建response的时间
     */
    public void markCreateResponse(String id, long nanoTime) {
        if(!DeviceUtils.isDebug()){
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        TimingRecord record = timings.get(id);
        if (record == null) {
            return;
        }
        if (nanoTime > 0L) {
            record.createResponseTime = nanoTime;
        } else {
            record.createResponseTime = System.nanoTime();
        }
    }

    /**
     * One request's stamps, all System.nanoTime values. Each field stays 0 until its mark method
     * runs, and intervals are plain differences, so an interval is only meaningful when both of
     * its ends were stamped.
     */
    private static class TimingRecord {
        public String method;
        long sendStart;
        long sendEnd;
        long receiveStart;
        long receiveEnd;
        long enqueueTime;
        long queryTime;
        long queryEndTime;
        long decodeStart;
        long decodeEnd;
        long parseStart;
        long parseEnd;
        long setResponseTime;
        long createResponseTime;
        long responseContentTime;
        long responseMsgTime;
        long responseCodeTime;
    }

    /**
     * Send time covers sendStart to sendEnd, receive time covers receiveStart to receiveEnd, and
     * cm time is the gap from sendEnd to receiveStart. Total time spans sendStart to receiveEnd;
     * for example, stamps at 0 and 12,000,000 ns give 12 ms.
     */
    private void logTimings(String id, TimingRecord record) {
        Log.d("IMTime Format", "id:" + id + "; method:" + record.method);
        Log.d("IMTime Format", "send time:" + (record.sendEnd - record.sendStart) / NANOS_PER_MS + ";" +
                " receive time:" + (record.receiveEnd - record.receiveStart) / NANOS_PER_MS + ";" +
                " cm time:" + (record.receiveStart - record.sendEnd) / NANOS_PER_MS + ";" +
                " total time:" + (record.receiveEnd - record.sendStart) / NANOS_PER_MS);
    }

    /**
     * Traces the receive side in order: receiveStart, enqueue, query, query end, then receiveEnd.
     */
    private void logQueueTimings(String id, TimingRecord record) {
        Log.d("IMTime Format", "enqueue -> receive:" + (record.enqueueTime - record.receiveStart) / NANOS_PER_MS + ";" +
                " query -> enqueue:" + (record.queryTime - record.enqueueTime) / NANOS_PER_MS + ";" +
                " query end -> query:" + (record.queryEndTime - record.queryTime) / NANOS_PER_MS + ";" +
                " transform time:" + (record.receiveEnd - record.queryEndTime) / NANOS_PER_MS);
    }

    /**
     * Traces the response stages; set-response and response-code intervals are both measured from
     * parseEnd.
     */
    private void logResponseTimings(String id, TimingRecord record) {
        Log.d("IMTime Format", "decode time:" + (record.decodeEnd - record.decodeStart) / NANOS_PER_MS + ";" +
                " parse time:" + (record.parseEnd - record.parseStart) / NANOS_PER_MS + ";" +
                " set response time:" + (record.setResponseTime - record.parseEnd) / NANOS_PER_MS + ";" +
                " response code time:" + (record.responseCodeTime - record.parseEnd) / NANOS_PER_MS + ";" +
                " response msg time:" + (record.responseMsgTime - record.responseCodeTime) / NANOS_PER_MS + ";" +
                " response content time:" + (record.responseContentTime - record.responseMsgTime) / NANOS_PER_MS + ";" +
                " create response:" + (record.createResponseTime - record.setResponseTime) / NANOS_PER_MS);
        // The empty line separates one request's log block from the next.
        Log.d("IMTime Format", "");
    }
}
