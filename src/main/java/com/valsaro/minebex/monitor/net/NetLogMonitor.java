/*
 * Writes network traffic to the NetInfo log: each request's url and headers and each response's
 * code at debug level, and each failure at error level. Requests and responses whose url ends in
 * .gif are skipped, which covers LogReporterFactory's report endpoint. Failures are logged for
 * every url.
 */
package com.valsaro.minebex.monitor.net;

import com.minebex.log.Logger;
import com.valsaro.minebex.netlibrary.INetLibMonitor;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 统计网络记录
 */
public class NetLogMonitor implements INetLibMonitor {

    @Override
    public void onRequest(Request request) {
        if (request != null && request.url() != null && !request.url().toString().endsWith(".gif")) {
            Logger.get("NetInfo").debug("xlog request url:" + request.url() + "; header:" + request.headers());
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (request != null && request.url() != null && !request.url().toString().endsWith(".gif")) {
            Logger.get("NetInfo").debug("xlog response success code:" + response.code() + "; url:" + request.url());
        }
    }

    @Override
    public void onFailure(Request request, IOException exception) {
        Logger.get("NetInfo").error("xlog response failure url:" + request.url() + "; excepiton:" + exception.toString());
    }
}
