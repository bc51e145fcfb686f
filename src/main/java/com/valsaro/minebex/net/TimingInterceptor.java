/*
 * OkHttp interceptor that logs, at debug level under the configured tag, how long the rest of the
 * chain took for each request.
 */
package com.valsaro.minebex.net;

import com.minebex.log.Logger;
import com.valsaro.minebex.MinebexConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return this.timeRequest(chain, chain.request());
    }

    private Response timeRequest(Chain chain, Request request) throws IOException {
        long startTime = System.currentTimeMillis();
        Response response = chain.proceed(request);
        // Wall-clock time is used; if proceed throws, nothing is logged and the exception
        // propagates.
        long responseTime = System.currentTimeMillis() - startTime;
        Logger.get(MinebexConfig.logTag).debug("request response time:" + responseTime + "ms; url:" + request.url());
        return response;
    }
}
