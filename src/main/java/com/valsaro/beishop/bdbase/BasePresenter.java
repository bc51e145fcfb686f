/*
 * Base for presenters that send API requests through NetClient, keeping at most one unfinished
 * request per cache key; cancelRequests finishes every tracked request and empties the map.
 */
package com.valsaro.beishop.bdbase;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter {
    /**
     * 网络请求
     */
    private Map<String, BaseApiRequest> mRequests = new HashMap<>();

    /**
     * 清除上一次请求对象
     */
    private void finishRequests() {
        for (BaseApiRequest request : mRequests.values()) {
            request.finish();
        }
        mRequests.clear();
    }

    protected void addRequestToQueue(BaseApiRequest request) {
        // Keyed by getCacheKey: a same-key request is dropped while the first is unfinished, and
        // replaces it once the first is finished.
        String cacheKey = request.getCacheKey();
        if (mRequests.containsKey(cacheKey)) {
            if (!mRequests.get(cacheKey).isFinish()) {
                return; // duplicated request
            } else {
                mRequests.remove(cacheKey);
            }
        }
        mRequests.put(cacheKey, request);
        NetClient.executeAsync(request);
    }

    public void cancelRequests() {
        finishRequests();
    }
}
