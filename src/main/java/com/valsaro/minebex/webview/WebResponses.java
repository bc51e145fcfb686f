package com.valsaro.minebex.webview;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns a fetched response into what WebView loads: its status, headers and body, with the body's
 * charset (UTF-8 when none is given).
 */
final class WebResponses {

    /** The message a main page's handler gets once its body has been read to the end. */
    static final int MSG_MAIN_PAGE_LOADED = 1;

    private WebResponses() {
    }

    /**
     * @param mainPage for a main page, handler gets {@link #MSG_MAIN_PAGE_LOADED} with the id of
     *                 the thread that fetched it once WebView has read the whole body
     */
    static WebResourceResponse create(Response response, String mimeType, boolean mainPage, Handler handler) {
        ResponseBody body = response.body();
        String charset = "UTF-8";
        MediaType contentType = body.contentType();
        if (contentType != null && contentType.charset() != null) {
            charset = contentType.charset().name();
        }
        InputStream stream = body.byteStream();
        if (mainPage && handler != null) {
            stream = new NotifyingStream(stream, handler, Thread.currentThread().getId());
        }
        Map<String, String> headers = new HashMap<>();
        for (String name : response.headers().names()) {
            headers.put(name, response.header(name));
        }
        String reason = TextUtils.isEmpty(response.message()) ? "OK" : response.message();
        return new WebResourceResponse(mimeType, charset, response.code(), reason, headers, stream);
    }

    /** Tells the handler once, when the end of the stream is reached. */
    private static final class NotifyingStream extends FilterInputStream {
        private final Handler handler;
        private final long threadId;
        private boolean notified;

        NotifyingStream(InputStream in, Handler handler, long threadId) {
            super(in);
            this.handler = handler;
            this.threadId = threadId;
        }

        private void onEnd() {
            if (!notified) {
                notified = true;
                Message.obtain(handler, MSG_MAIN_PAGE_LOADED, threadId).sendToTarget();
            }
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b < 0) {
                onEnd();
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            if (n < 0) {
                onEnd();
            }
            return n;
        }
    }
}
