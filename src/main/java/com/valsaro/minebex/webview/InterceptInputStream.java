/*
 * Defers fetching a web resource until the WebView first calls a method on the stream, then
 * forwards every InputStream call to the stream it opened. On that first call, cacheable resources
 * are downloaded through Glide to a file. Otherwise, or if Glide fails, a synchronous GET goes
 * through NetClient, and a failed response installs an EmptyInputStream. The delegate is opened
 * once and reused by all later calls.
 */
package com.valsaro.minebex.webview;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

class InterceptInputStream extends InputStream {
    private WebView webView;
    private String url;
    private boolean cacheable;
    /**
     * Null until the first method call; after that, every method uses the same instance.
     */
    private InputStream delegate;

    InterceptInputStream(WebView webView, String url, boolean cacheable) {
        this.webView = webView;
        this.url = url;
        this.cacheable = cacheable;
    }

    /**
     * Runs on the thread that first calls a stream method and blocks that thread while
     * downloading.
     */
    private InputStream getDelegate() {
        if (null == delegate) {
            if (cacheable) {
                try {
                    File file = Glide.with(webView.getContext())
                            .downloadOnly().load(url).submit().get();
                    delegate = new FileInputStream(file);
                    return delegate;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            NetRequest netRequest = new NetRequest();
            netRequest.url(url).type(NetRequest.RequestType.GET).cacheTime(-2);
            Response response = NetClient.executeSync(netRequest);
            // Only a successful response with a body is streamed; otherwise an EmptyInputStream is
            // installed.
            if (null != response && response.isSuccessful() && null != response.body()) {
                delegate = response.body().byteStream();
            } else {
                delegate = new EmptyInputStream();
            }
        }
        return delegate;
    }

    @Override
    public int read() throws IOException {
        return getDelegate().read();
    }

    @Override
    public int read(@NonNull byte[] b) throws IOException {
        return getDelegate().read(b);
    }

    @Override
    public int read(@NonNull byte[] b, int off, int len) throws IOException {
        return getDelegate().read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        return getDelegate().skip(n);
    }

    @Override
    public int available() throws IOException {
        return getDelegate().available();
    }

    @Override
    public void close() throws IOException {
        // Close also goes through getDelegate, so closing an unread stream first performs the
        // download.
        getDelegate().close();
    }

    @Override
    public synchronized void mark(int readlimit) {
        // Whether mark and reset work depends entirely on the delegate that was opened.
        getDelegate().mark(readlimit);
    }

    @Override
    public synchronized void reset() throws IOException {
        getDelegate().reset();
    }

    @Override
    public boolean markSupported() {
        return getDelegate().markSupported();
    }
}
