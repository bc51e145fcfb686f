/*
 * Keeps one lazily built OkHttpClient and the static settings that feed it: timeouts, cache,
 * interceptors, DNS, proxy, event listener and an optional custom TLS trust manager. setContext
 * must be called before the first client use, and the builder setters must come before that use
 * too, since they throw once the client exists. Requests run asynchronously, synchronously, on the
 * retry-free client, or raw. All but raw pass through handleResponse, which maps failed status
 * codes to user-facing errors. Results reach the main thread through ResponseDispatcher.
 */
package com.valsaro.minebex.netlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetClient {
    public static final long DEFAULT_TIMEOUT = 30;
    /**
     * 1024 * 1024 * 500 = 524,288,000 bytes (500 MiB), which still fits in int arithmetic.
     */
    public static final long CACHE_SIZE = 1024 * 1024 * 500;
    /**
     * Volatile so that, after the double-checked initClient, other threads see the fully built
     * client.
     */
    private volatile static OkHttpClient okHttpClient;
    private static Context context;
    private static IAppState appState;
    private static INetLibMonitor monitor;
    /**
     * One shared builder: every setter changes it and initClient builds from it, so anything added
     * to it carries into each build, including builds after reset().
     */
    private static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    /**
     * Package-visible so the retry-free holder can reuse the same Cache object.
     */
    static Cache cache;
    /**
     * Read only by configureTrustAll during a build; changing it later has no effect until reset()
     * and the next build.
     */
    private static boolean trustAllCerts = false;
    private static long connectTimeout = DEFAULT_TIMEOUT;
    private static long readTimeout = DEFAULT_TIMEOUT;
    private static long writeTimeout = DEFAULT_TIMEOUT;
    public static boolean debugMode = false;

    public static OkHttpClient getClient() {
        initClient();
        return okHttpClient;
    }

    /**
     * 设置全局的连接超时时间，单位：秒
     */
    public static void setConnectTimeout(long timeout) {
        // Timeouts are copied into the builder only while the client is being built; a change
        // after that needs reset() before the next getClient.
        NetClient.connectTimeout = timeout;
    }

    /**
     * 设置全局的读超时时间，单位：秒
     */
    public static void setReadTimeout(long timeout) {
        NetClient.readTimeout = timeout;
    }

    /**
     * 设置全局的写超时时间，单位：秒
     */
    public static void setWriteTimeout(long timeout) {
        NetClient.writeTimeout = timeout;
    }

    public static void initClient() {
        // The context is needed for the external cache directory, so the check fails early, before
        // any locking.
        if (context == null) {
            throw new RuntimeException("set context before init.");
        }
        // Double-checked lock: the outer check avoids locking once the client exists, and the
        // inner one stops two threads from both building it.
        if (okHttpClient == null) {
            synchronized (NetClient.class) {
                if (okHttpClient == null) {
                    // client
                    clientBuilder.connectTimeout(connectTimeout, TimeUnit.SECONDS)
                            .readTimeout(readTimeout, TimeUnit.SECONDS)
                            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .followRedirects(true);
                    // Created once and kept across reset(), and shared with the retry-free client,
                    // so a single Cache object manages the directory.
                    if (cache == null) {
                        cache = new Cache(new File(context
                                .getExternalCacheDir(), "okhttp"), CACHE_SIZE);
                    }
                    clientBuilder.cache(cache);
                    // Must come before build(), because it only sets the builder's socket factory.
                    configureTrustAll();
                    okHttpClient = clientBuilder.build();
                }
            }
        }
    }

    public static void reset() {
        // The next getClient rebuilds from the same builder, so earlier interceptors and settings
        // remain, new timeout values apply, and the setters work again because checkNotInitialized
        // sees null.
        okHttpClient = null;
    }

    public static void setContext(Context context) {
        // Only the application context is kept; a null argument throws here.
        NetClient.context = context.getApplicationContext();
    }

    public static void setTrustAllCerts(boolean trustAll) {
        trustAllCerts = trustAll;
    }

    public static boolean isTrustAllCerts() {
        return trustAllCerts;
    }

    /**
     * 添加客户端拦截器
     */
    public static OkHttpClient.Builder addInterceptor(Interceptor interceptor) {
        if (interceptor == null) {
            throw new IllegalArgumentException("interceptor can not null");
        }
        // Builder changes would not reach an already built client, so the setters throw instead of
        // being silently ignored.
        checkNotInitialized();
        clientBuilder.addInterceptor(interceptor);
        // The shared builder is returned, so chained calls on it also change the global client
        // configuration.
        return clientBuilder;
    }

    public static OkHttpClient.Builder addNetworkInterceptor(Interceptor interceptor) {
        if (interceptor == null) {
            throw new IllegalArgumentException("interceptor can not null");
        }
        checkNotInitialized();
        clientBuilder.addNetworkInterceptor(interceptor);
        return clientBuilder;
    }

    public static OkHttpClient.Builder setDns(Dns dns) {
        if (dns == null) {
            throw new IllegalArgumentException("dns can not null");
        }
        checkNotInitialized();
        clientBuilder.dns(dns);
        return clientBuilder;
    }

    public static OkHttpClient.Builder setProxy(Proxy proxy) {
        if (proxy == null) {
            throw new IllegalArgumentException("proxy can not null");
        }
        checkNotInitialized();
        clientBuilder.proxy(proxy);
        return clientBuilder;
    }

    public static OkHttpClient.Builder setEventListenerFactory(EventListener.Factory eventListenerFactory) {
        if (eventListenerFactory == null) {
            throw new IllegalArgumentException("eventListenerFactory can not null");
        }
        checkNotInitialized();
        clientBuilder.eventListenerFactory(eventListenerFactory);
        return clientBuilder;
    }


    /**
     * 根据Tag取消网络请求
     */
    public static void cancelByTag(Object tag) {
        // Does nothing before the client exists; queued and running calls are checked separately,
        // each request's tag compared to the given tag with equals.
        if (okHttpClient != null && tag != null) {
            for (Call call : okHttpClient.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : okHttpClient.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * 用于网络流量以及其他信息的追踪
     */
    public static void setMonitor(INetLibMonitor networkLibMonitor) {
        monitor = networkLibMonitor;
    }

    /**
     * 取消监听
     */
    public static void clearMonitor() {
        if (monitor != null) {
            monitor = null;
        }
    }

    /**
     * 设置当前应用所处状态
     */
    public static void setAppState(IAppState appState) {
        NetClient.appState = appState;
    }

    public static int getState() {
        // Falls back to foreground when no state provider has been set.
        if (appState != null) {
            return appState.getState();
        }
        return IAppState.STATE_FOREGROUND;
    }

    public static void executeAsync(final NetRequest request) {
        final Request httpRequest = request.build();

        if (null != monitor) {
            monitor.onRequest(httpRequest);
        }

        getClient().newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread; the dispatcher posts the error to the main thread.
                if (monitor != null) {
                    monitor.onFailure(httpRequest, e);
                }
                responseDispatcher.dispatchError(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Exception error;
                try {
                    // In async mode handleResponse dispatches either the success or the mapped
                    // error itself; building the dispatch runnable also reads the body here, on
                    // the OkHttp thread. Only exceptions thrown while handling reach the catch.
                    handleResponse(request, response, true);
                } catch (Exception e) {
                    error = e;
                    responseDispatcher.dispatchError(request, error);
                }
            }
        });
    }

    public static Response executeSync(NetRequest request) {
        final Request httpRequest = request.build();

        if (null != monitor) {
            monitor.onRequest(httpRequest);
        }

        try {
            // In sync mode handleResponse dispatches nothing and returns the response, closed if
            // it failed, for the caller to inspect.
            return handleResponse(request, getClient().newCall(httpRequest).execute(), false);
        } catch (Exception e) {
        	// Only a thrown exception is dispatched, posted to the main thread, while this method
        	// returns null.
        	responseDispatcher.dispatch(request, null, e);
        }
        return null;
    }

    /**
     * 使用不重试的客户端发起请求
     */
    public static Response executeWithoutRetry(NetRequest request) {
        final Request httpRequest = request.build();

        if (null != monitor) {
            monitor.onRequest(httpRequest);
        }
        try {
            // Same flow as executeSync, but on the client with connection retry off, built from
            // the stored context.
            return handleResponse(request, RetryFreeClientHolder.getClient(context).newCall(httpRequest).execute(), false);
        } catch (Exception e) {
            responseDispatcher.dispatch(request, null, e);
        }
        return null;
    }


    /**
     * 特殊情况用来获取原始响应数据，不做解析，不抛异常
     */
    public static Response executeRaw(NetRequest request) {
        final Request httpRequest = request.build();

        if (null != monitor) {
            monitor.onRequest(httpRequest);
        }

        try {
            // No handleResponse here: monitor.onResponse is not called, status codes are not
            // mapped, and any exception gives null.
            return getClient().newCall(httpRequest).execute();
        } catch (Exception e) {
        }
        return null;
    }


    private static void configureTrustAll() {
        // The installed trust manager passes every check and the issuer list to the platform
        // default X509 trust manager, so certificate validation follows the system trust store.
        if (trustAllCerts) {
            try {
                // Create a trust manager that validates certificate chains against the platform trust store
                final X509TrustManager platformTrustManager = platformTrustManager();
                final X509TrustManager trustAllCert =
                        new X509TrustManager() {
                            @Override
                            public X509Certificate[] getAcceptedIssuers() {
                                return platformTrustManager.getAcceptedIssuers();
                            }

                            @Override
                            public void checkClientTrusted(
                                    X509Certificate[] certs, String authType)
                                    throws CertificateException {
                                platformTrustManager.checkClientTrusted(certs, authType);
                            }

                            @Override
                            public void checkServerTrusted(
                                    X509Certificate[] certs, String authType)
                                    throws CertificateException {
                                platformTrustManager.checkServerTrusted(certs, authType);
                            }
                        };

                final X509TrustManager[] trustAllCerts = new X509TrustManager[]{trustAllCert};

                // Install the trust manager
                SSLContext sslContext;
                try {
                    // Protocol fallback: TLSv1.2, then TLSv1.1, then plain TLS; if the last one
                    // also fails, the catch below leaves the builder's TLS setup unchanged.
                    sslContext = SSLContext.getInstance("TLSv1.2");
                } catch (NoSuchAlgorithmException e) {
                    try {
                        sslContext = SSLContext.getInstance("TLSv1.1");
                    } catch (NoSuchAlgorithmException e2) {
                        sslContext = SSLContext.getInstance("TLS");
                    }
                }
                sslContext.init(null, trustAllCerts, new SecureRandom());

                // Create an ssl socket factory with our trust manager
                clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustAllCerts[0]);
            } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
                // The failure is only printed, and the client is still built without the custom
                // socket factory.
                e.printStackTrace();
            }
        }
    }

    private static X509TrustManager platformTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory use the default system trust anchors.
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("no X509TrustManager available");
    }

    ///////////////////////////////////////////////////////////////////////////
    // private methods
    ///////////////////////////////////////////////////////////////////////////

    private static void checkNotInitialized() {
        if (okHttpClient != null) {
            throw new OkHttpClientHadInitedException("params must set before OKHttpClient init!");
        }
    }

    private static Response handleResponse(
            NetRequest request, Response response, boolean asyncCall) throws IOException {
        if (monitor != null) {
            // Called for every response before the success check, with a newly built Request from
            // the same NetRequest.
            monitor.onResponse(request.build(), response);
        }
        // A 2xx status counts as success; in async mode it is dispatched here, with the body still
        // unread.
        if (response.isSuccessful()) {
            if (asyncCall) {
                responseDispatcher.dispatchResponse(request, response);
            }
            return response;
        }

        ErrorTipException errorTipException;
        // A 3xx that is still returned after redirects are followed is reported as a hijacked
        // request instead of being mapped by code.
        if (response.isRedirect()) {
            errorTipException = new ErrorTipException("当前请求被劫持");
        } else {
            int code = response.code();
            // Example: 404 gives the invalid-resource message, 504 the timeout message, 503 the
            // server-error message, and 429 falls through to the default busy message.
            switch (code) {
                case 403:
                case 404:
                case 405:
                case 406:
                case 400:
                    errorTipException = new ErrorTipException("请求资源失效");
                    break;
                case 408:
                case 504:
                    errorTipException = new ErrorTipException("网络超时");
                    break;
                case 500:
                case 501:
                case 502:
                case 503:
                    errorTipException = new ErrorTipException("服务器异常");
                    break;
                default:
                    errorTipException = new ErrorTipException("网络服务繁忙");
                    break;
            }
        }
        if (response.body() != null) {
            // Closing the failed response releases its connection; the returned object's body can
            // no longer be read.
            response.close();
        }
        // The status code is kept on the exception, since several codes share one message.
        errorTipException.mResposeCode = response.code();
        if (asyncCall) {
            responseDispatcher.dispatchError(request, errorTipException);
        }
        return response;
    }

    /**
     * Binds result delivery to the main looper, so every dispatched result runs on the main
     * thread.
     */
    private static ResponseDispatcher responseDispatcher = new ResponseDispatcher(new Handler(Looper.getMainLooper()));
}
