/*
 * Called by a merge group once all of its requests finish; either map may be null if it got no
 * entries.
 */
package com.valsaro.minebex.net.mergerequest;

import java.util.Map;

/**
 * 每一组合并请求的回调监听
 */
public interface MergeRequestListener {

    void onStart();
    void onComplete(Map<MergeBaseApiRequest, Exception> errorArray, Map<MergeBaseApiRequest, String> responseArray);
}
