/*
 * Stand-in for the Weex engine (com.taobao.weex): the OkHttp interceptor that would copy response
 * bodies for the debugger. No debugger is attached, so responses pass through unchanged. Weex's
 * JS engine is not part of this build: pages never render, and a render reports an exception to
 * the render listener.
 */
package com.taobao.weex.devtools.inspector.network.responsebody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class GetResponseBodyInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
