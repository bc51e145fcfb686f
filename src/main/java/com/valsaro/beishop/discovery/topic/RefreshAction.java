/*
 * Callbacks for one refresh, where a token links its start to its result.
 */
package com.valsaro.beishop.discovery.topic;

public interface RefreshAction<T> {

    void onRefreshStart(String token);

    void onRefreshComplete(String token, T data);
}
