package com.valsaro.im.xmppsdk.statistics;

/**
 * The round trip of one request over the chat connection: its id, API method and the System
 * nanoTime it was sent and answered at.
 */
public class RT {
    private String rtId;
    private String method;
    private long startTime;
    private long endTime;

    public String getRtId() {
        return rtId;
    }

    public void setRtId(String rtId) {
        this.rtId = rtId;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Milliseconds from send to answer; -1 while unanswered.
     */
    public long costMillis() {
        return endTime > 0 && startTime > 0 ? (endTime - startTime) / 1000000L : -1;
    }
}
