package com.valsaro.minebex.weex.okhttp;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Makes the WebSockets Weex pages open, each one an OkHttp web socket.
 */
public class DefaultWebSocketAdapterFactory {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();

    public DefaultWebSocketAdapter createWebSocketAdapter() {
        return new DefaultWebSocketAdapter();
    }

    /** What a page hears from its socket. */
    public interface EventListener {
        void onOpen();

        void onMessage(String data);

        void onClose(int code, String reason, boolean wasClean);

        void onError(String msg);
    }

    public static class DefaultWebSocketAdapter {
        private WebSocket mWebSocket;
        private EventListener mListener;

        public void connect(String url, String protocol, final EventListener listener) {
            close(1000, "reconnect");
            mListener = listener;
            Request.Builder builder = new Request.Builder().url(url);
            if (!TextUtils.isEmpty(protocol)) {
                builder.header("Sec-WebSocket-Protocol", protocol);
            }
            mWebSocket = CLIENT.newWebSocket(builder.build(), new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    listener.onOpen();
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    listener.onMessage(text);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    webSocket.close(1000, null);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    listener.onClose(code, reason, true);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    listener.onError(String.valueOf(t.getMessage()));
                }
            });
        }

        public void send(String data) {
            if (mWebSocket == null || !mWebSocket.send(data)) {
                if (mListener != null) {
                    mListener.onError("WebSocket is not open");
                }
            }
        }

        public void close(int code, String reason) {
            if (mWebSocket != null) {
                mWebSocket.close(code, reason);
                mWebSocket = null;
            }
        }
    }
}
