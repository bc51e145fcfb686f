/*
 * Lazily builds a second OkHttpClient with connection-failure retry off, which NetClient uses for
 * requests that must not retry. It uses the default timeouts and shares NetClient's Cache object,
 * creating it there if NetClient has not. Initialization is double-checked on the volatile field
 * and locks on NetClient.class, the same lock NetClient uses.
 */
package com.valsaro.minebex.netlibrary;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

class RetryFreeClientHolder {
    private volatile static OkHttpClient client;
    private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    private static long connectTimeout = NetClient.DEFAULT_TIMEOUT;
    private static long readTimeout = NetClient.DEFAULT_TIMEOUT;
    private static long writeTimeout = NetClient.DEFAULT_TIMEOUT;

    public static OkHttpClient getClient(Context context) {
        initClient(context);
        return client;
    }

    public static void initClient(Context context) {
        // The context supplies the cache directory; NetClient passes its stored context, which
        // stays null until setContext is called.
        if (context == null) {
            throw new RuntimeException("set context before init.");
        }
        if (client == null) {
            synchronized (NetClient.class) {
                if (client == null) {
                    // This builder is separate from NetClient's, so interceptors, DNS, proxy and
                    // TLS settings added there do not apply here.
                    clientBuilder.connectTimeout(connectTimeout, TimeUnit.SECONDS)
                            .readTimeout(readTimeout, TimeUnit.SECONDS)
                            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                            //close retry
                            .retryOnConnectionFailure(false)
                            .followRedirects(true);
                    // Shares NetClient's cache: one Cache object per directory.
                    if (NetClient.cache == null) {
                        NetClient.cache = new Cache(new File(context
                                .getExternalCacheDir(), "okhttp"), NetClient.CACHE_SIZE);
                    }
                    clientBuilder.cache(NetClient.cache);
                    client = clientBuilder.build();
                }
            }
        }
    }
}
