/*
 * Request listener that also gets an onShow callback carrying a request id.
 */
package com.valsaro.minebex.net;

public interface ApiListshowRequestListener<T> extends ApiRequestListener<T> {
    void onShow(String requestId);
}
