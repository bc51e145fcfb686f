/*
 * Observer for traffic tracking: NetClient calls onRequest before sending, onResponse for each
 * response passed through handleResponse, and onFailure when an asynchronous call fails.
 */
package com.valsaro.minebex.netlibrary;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface INetLibMonitor {

    void onRequest(Request request);

    void onFailure(Request request, IOException e);

    void onResponse(Request request, Response response);
}
