package com.valsaro.android.hbhybrid;

/**
 * Result of one HybridAction call. Either error is set, or result carries the value handed back
 * to the page (a JSONObject, JSONArray, String, number or null).
 */
public interface HybridActionCallback {

    void actionDidFinish(HybridActionError error, Object result);
}
