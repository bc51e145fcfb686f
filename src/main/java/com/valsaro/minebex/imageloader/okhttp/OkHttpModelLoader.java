/*
 * Plugs OkHttp into Glide for GlideUrl models: the loader accepts every model and wraps it in an
 * OkHttpDataFetcher, while the factory supplies the client. The client lives in a static field
 * that each loader constructor, initClient and reset overwrite, so all loaders use whichever
 * client was set last. The no-argument factory lazily builds one shared client with 30-second
 * timeouts, custom DNS, the CDN and image-load interceptors and an event listener factory.
 * setEventListenerFactory only affects a client built afterwards, so it must run before the first
 * build or be followed by reset.
 */
package com.valsaro.minebex.imageloader.okhttp;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.valsaro.minebex.imageloader.cdn.CdnInterceptor;
import com.valsaro.minebex.netlibrary.statistics.NetEventListener;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;

public class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * Static, so every OkHttpModelLoader instance reads the same client, even when factories were
     * given different ones.
     */
    private static OkHttpClient client;
    /**
     * Read only when the shared client is built; NetEventListener.FACTORY is used while this is
     * unset.
     */
    private static EventListener.Factory eventListenerFactory;

    public OkHttpModelLoader(OkHttpClient client) {
        OkHttpModelLoader.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            GlideUrl model,
            int width,
            int height,
            Options options) {
        // Passes the static client as it is; after reset it stays null until a loader is
        // constructed or initClient runs, so one of those must happen before loading.
        return new LoadData<>(model, new OkHttpDataFetcher(client, model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Returns true for every GlideUrl without inspecting it.
        return true;
    }

    /**
     * OkHttpModelLoader 的Factory类
     */
    public static class OkHttpModelLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private OkHttpClient client;
        /**
         * volatile lets the unsynchronized first check see a fully built client published by
         * another thread.
         */
        private static volatile OkHttpClient sharedClient;
        private static final int TIMEOUT_SECONDS = 30;

        private static OkHttpClient buildSharedClient() {
            if (sharedClient == null) {
                synchronized (OkHttpModelLoaderFactory.class) {
                    // Checked again under the lock so that two threads racing past the first check
                    // build only one client.
                    if (sharedClient == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        // Application interceptors run in the order they are added, so
                        // CdnInterceptor sees each request before ImageLoadInterceptor does.
                        builder.eventListenerFactory(eventListenerFactory == null ? NetEventListener.FACTORY : eventListenerFactory)
                                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                                .dns(new DnsResolver())
                                .addInterceptor(new CdnInterceptor())
                                .addInterceptor(new ImageLoadInterceptor());
                        // Must run before build, since it may set the SSL socket factory on the
                        // builder.
                        trustAllCertificates(builder);
                        sharedClient = builder.build();
                    }
                }
            }
            return sharedClient;
        }

        /**
         * Constructor for a new Factory that runs requests using a static singleton client.
         */
        public OkHttpModelLoaderFactory() {
            this(buildSharedClient());
        }

        /**
         * Constructor for a new Factory that runs requests using given client.
         *
         * @param client this is typically an instance of {@code OkHttpClient}.
         */
        public OkHttpModelLoaderFactory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The constructor stores this factory's client into the static field, replacing the
            // one that existing loaders use.
            return new OkHttpModelLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }

        /**
         * Leaves the builder untouched when CdnHosts.isStrictTls() is true or trustAllEnabled is
         * false; otherwise it installs an SSLContext backed by the platform's default X509 trust
         * manager. Any of the caught exceptions is printed, and the builder keeps OkHttp's default
         * TLS setup.
         */
        private static void trustAllCertificates(OkHttpClient.Builder builder) {
            if (CdnHosts.isStrictTls()) {
                return;
            }

            if (!CdnHosts.trustAllEnabled) {
                return;
            }

            try {
                // Use the platform's default trust manager to validate certificate chains
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore initialises the factory from the system's default trust store.
                trustManagerFactory.init((KeyStore) null);
                X509TrustManager defaultTrustManager = null;
                for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        defaultTrustManager = (X509TrustManager) tm;
                        break;
                    }
                }
                // Without an X509 manager there is nothing to hand OkHttp, which needs one
                // alongside the socket factory.
                if (defaultTrustManager == null) {
                    return;
                }
                final X509TrustManager[] trustAllCerts = new X509TrustManager[]{defaultTrustManager};

                // Install the trust manager
                SSLContext sslContext = null;
                try {
                    // Tries TLSv1.2, then TLSv1.1, then TLS; if even TLS is unavailable, the
                    // exception reaches the outer catch and the builder is left as it was.
                    sslContext = SSLContext.getInstance("TLSv1.2");
                } catch (NoSuchAlgorithmException e1) {
                    try {
                        sslContext = SSLContext.getInstance("TLSv1.1");
                    } catch (NoSuchAlgorithmException e2) {
                        sslContext = SSLContext.getInstance("TLS");
                    }
                }
                // Null key managers mean no client certificate is offered.
                sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

                // Create an ssl socket factory with the trust manager
                final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                // OkHttp receives the same trust manager that initialised the context, so both
                // agree on chain checks.
                builder.sslSocketFactory(sslSocketFactory, trustAllCerts[0]);

            } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * reset shared client
     */
    public static void reset() {
        // Clears both references; the next no-argument factory or initClient builds a new client
        // with the current event listener factory.
        client = null;
        OkHttpModelLoaderFactory.sharedClient = null;
    }

    public static void setEventListenerFactory(EventListener.Factory factory) {
        // A null argument is ignored, so once a factory is set it cannot be cleared back to the
        // default.
        if (factory == null) return;
        eventListenerFactory = factory;
    }

    public static void initClient() {
        // Reuses the shared client if one exists, otherwise builds it, and makes it the client for
        // all loaders.
        client = OkHttpModelLoaderFactory.buildSharedClient();
    }
}
