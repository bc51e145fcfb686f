/*
 * Holds a fixed array of merge requests and counts how many have finished. Each finished request
 * first stores its error or response string in a map keyed by the request. When the count reaches
 * the array length, the listener gets onStart and then onComplete with both maps, and the group is
 * removed from the registry. The maps are created on first use, so a map that never got an entry
 * is passed as null.
 */
package com.valsaro.minebex.net.mergerequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *
 * 将多个需要合并的请求，放到一个组里面
 *
 */
public class MergeRequestGroup {
    private MergeRequestListener listener;
    private Map<MergeBaseApiRequest, Exception> errors;
    private Map<MergeBaseApiRequest, String> responses;

    private MergeBaseApiRequest[] requests;

    private String tag;// 请求的标记，开始请求后该字段会被赋值

    /**
     * Atomic because requests can finish on different threads; incrementAndGet hands out each
     * value once, so only one caller sees the final count.
     */
    private AtomicInteger finishedCount = new AtomicInteger(0);

    /**
     * A null array is rejected, but an empty one is accepted; with no requests, nothing ever calls
     * onRequestFinished and the listener never fires.
     */
    public MergeRequestGroup(MergeBaseApiRequest... requests) {
        if (requests == null) {
            throw new IllegalArgumentException("requests is null");
        } else {
            this.requests = requests;
        }
    }

    public String getTag() {
        return tag;
    }

    /**
     * InternalOnly
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setListener(MergeRequestListener listener) {
        this.listener = listener;
    }

    /**
     * The registry entry is removed only when a listener is set; without a listener the entry for
     * this tag stays in the map.
     */
    private void finish() {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(errors, responses);
            MergeRequestRegistry.unregister(this);
        }
    }

    MergeBaseApiRequest[] getRequests() {
        return requests;
    }

    /**
     * InternalOnly
     *
     * @return 总已完成请求的个数
     */
    int onRequestFinished() {
        int count = finishedCount.incrementAndGet();
        // Example: with three requests, the third finish returns 3, matches length 3, and calls
        // finish().
        if (count == requests.length) {
            finish();
        }
        return count;
    }

    void putResponse(MergeBaseApiRequest request, String response) {
        if (responses == null) {
            responses = new HashMap<>();
        }
        responses.put(request, response);
    }

    void putError(MergeBaseApiRequest request, Exception exception) {
        if (errors == null) {
            errors = new HashMap<>();
        }
        errors.put(request, exception);
    }
}
