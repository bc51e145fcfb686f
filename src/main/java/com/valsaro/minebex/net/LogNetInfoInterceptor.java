/*
 * OkHttp interceptor that rewrites each request before it proceeds down the chain. It may blank
 * the Cookie header, then sends the request to the URL returned by HttpsGate.turn. Any failure
 * from the rest of the chain is logged under the NetInfo tag and then rethrown. A private helper
 * formats a debug dump of timing, URL, method, host, cached IP and response for LogUtils.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import com.minebex.log.Logger;
import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LogNetInfoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // 需要时清空Cookie
        if (DeviceUtils.shouldClearCookie()) {
            request = request.newBuilder()
                    .header("Cookie", "")
                    .build();
        }

        // 经 HttpsGate 转换请求 URL
        Request.Builder requestBuilder = request.newBuilder();
        String originalUrl = request.url().toString();
        // The cookie change survives because this builder starts from the request as possibly
        // rewritten above.
        requestBuilder.url(HttpsGate.turn(originalUrl));
        Request build = requestBuilder.build();

        try {
            return chain.proceed(build);
        } catch (Throwable e) {
            Logger.get("NetInfo").error(e.toString());
            // Rethrowing hands the same exception to the caller; logging here only adds a record.
            throw e;
        }
    }

    /**
     * Builds a multi-line dump only when LogUtils.debugMode is set and the URL is non-empty. Errors
     * while formatting are caught and printed.
     */
    private void logNetInfo(Request request, long cost, Response response, Throwable throwable) {
        if (!LogUtils.debugMode) {
            return;
        }
        if (request == null) {
            return;
        }
        String url = request.url().toString();
        if (TextUtils.isEmpty(url))
            return;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("==================START===================");
            sb.append("\nCost: ").append(cost);
            sb.append("\nURL: ").append(url);

            // method
            String method = request.method();
            sb.append("\nMethod: ").append(method);

            // host
            String host = HttpsGate.getHostName(url);
            sb.append("\nHost: ").append(host);

            // ip address
            String hostIp = HostIpCache.getHostIp(host);
            sb.append("\nIP: ").append(hostIp);

            // response
            if (response != null) {
                sb.append("\nCode: ").append(response.code());

                // body
                String string = response.body().string();
                sb.append("\nRSP: ").append(string);
            }

            if (throwable != null) {
                sb.append("\nError: ").append(throwable.toString());
            }

            sb.append("\n===================END====================");
            LogUtils.d("RSP", sb.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
