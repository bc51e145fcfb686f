/*
 * Rewrites outgoing OkHttp requests so that an image request aimed at a CDN host which CdnSwitcher
 * has marked unavailable goes to the other CDN host instead. It reads the switcher's flags on
 * every request. It passes the request through untouched when the switcher is disabled, when both
 * hosts are available, or when the host is neither CDN host.
 */
package com.valsaro.minebex.imageloader.cdn;

import android.text.TextUtils;

import com.valsaro.minebex.imageloader.okhttp.CdnHosts;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Okhttp 拦截器: 当 cdn 不可用时，自动切换另外地址
 */
public class CdnInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            if (CdnSwitcher.getInstance().isEnabled()) {
                Request rawRequest = chain.request();

                HttpUrl rawUrl = rawRequest.url();
                String b1UrlStr = rawUrl.toString();
                String rawHost = rawUrl.host();

                // Fast path: with both hosts available, the original request goes out unchanged.
                if (!CdnSwitcher.getInstance().isB1Available() || !CdnSwitcher.getInstance().isB2Available()) {
                    Request.Builder builder = rawRequest.newBuilder();
                    if (!CdnSwitcher.getInstance().isB1Available() && CdnHosts.B1_HOST.equals(rawHost)) {
                        // With b1 down, a URL on B1_HOST has the first match of its host text
                        // replaced by B2_HOST, keeping path and query as they were.
                        builder.url(replaceHost(CdnHosts.B2_HOST, rawHost, b1UrlStr));
                    } else if (!CdnSwitcher.getInstance().isB2Available() && CdnHosts.B2_HOST.equals(rawHost)) {
                        builder.url(replaceHost(CdnHosts.B1_HOST, rawHost, b1UrlStr));
                    }
                    // If the host matched neither branch, the builder still carries the original
                    // URL, so an equivalent request is sent.
                    return chain.proceed(builder.build());
                }
                return chain.proceed(rawRequest);
            } else {
                return chain.proceed(chain.request());
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns result unchanged when any argument is null or empty; otherwise the first match of
     * oldHost in the URL string becomes newHost.
     */
    private String replaceHost(String newHost, String oldHost, String result) {
        if (!TextUtils.isEmpty(newHost)
                && !TextUtils.isEmpty(oldHost)
                && !TextUtils.isEmpty(result)) {
            return result.replaceFirst(oldHost, newHost);
        }
        return result;
    }
}
