/*
 * Tears down a WebView in two phases. bind records the view and, below KitKat, builds a
 * WebViewHandler that reaches the view's internal handler through reflection. release detaches the
 * view's clients, stops loading and queues the final destroy on the view's own handler. Call bind
 * before release; once the queued task runs, the fields are null and a later release returns at
 * once.
 */
package com.valsaro.minebex.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;

public class WebViewReleaser {
    private WebView webView;

    private WebViewHandler helper;

    // 绑定webView. 同步的操作，尽可能要在webView.loadUrl()之前调用
    public void bind(WebView wv) {
        webView = wv;
        // On KitKat and later no helper is built, so release skips the message cleanup step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            helper = new WebViewHandler(webView);
        }
    }

    // 释放WebView资源. 可以异步调用，也可以在activity.onDestroy()里同步大调用
    // 该调用会让webview销毁
    public void release() {
        if (webView == null) {
            return;
        }

        // Clearing both clients first stops page callbacks from reaching the host while teardown
        // is queued.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.stopLoading();

        // A detached WebView has no handler. Its destroy is then posted to the main thread.
        Handler handler = webView.getHandler();
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Posting at the front of the queue runs the destroy before any messages already waiting
        // on that thread.
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.setVisibility(View.GONE);
                    webView.loadUrl("about:blank");
                    webView.destroy();

                    if (helper != null) {
                        // Setting released makes dispatchMessage drop anything still routed
                        // through the helper. The two listed message codes are then purged from
                        // the internal handler.
                        helper.released = true;
                        helper.clearPendingMessages();
                        helper = null;
                    }
                    webView = null;
                } catch (Exception ignore) {
                }
            }
        });
    }

    private static class WebViewHandler extends Handler {
        // 释放时从WebView内部handler中移除的消息
        static final int MSG_REMOVE_FIRST = 105;
        static final int MSG_REMOVE_SECOND = 107;

        private Handler privateHandler;

        private WebViewHandler(WebView webView) {
            try {
                // Both fields are looked up by name on the runtime classes. Any reflection failure
                // is swallowed and leaves privateHandler null.
                Field declaredField = webView.getClass().getDeclaredField("mProvider");
                if (declaredField == null) {
                    return;
                }

                declaredField.setAccessible(true);
                Object objProvider = declaredField.get(webView);
                if (objProvider == null) {
                    return;
                }

                // 通过反射取得provider内部的mPrivateHandler
                Field handler = objProvider.getClass().getDeclaredField("mPrivateHandler");
                if (handler == null) {
                    return;
                }
                handler.setAccessible(true);
                privateHandler = (Handler) handler.get(objProvider);
            } catch (Exception ignore) {
            }
        }

        @Override
        public void dispatchMessage(Message msg) {
            // After release every message is dropped. Before release, a null privateHandler throws
            // inside the try, and that exception is swallowed, so the message is dropped as well.
            if (!released) {
                try {
                    privateHandler.dispatchMessage(msg);
                } catch (Exception ignore) {
                }
            }
        }

        private boolean released = false;

        private void clearPendingMessages() {
            if (privateHandler != null) {
                privateHandler.removeMessages(MSG_REMOVE_FIRST);
                privateHandler.removeMessages(MSG_REMOVE_SECOND);
            }
        }
    }
}
