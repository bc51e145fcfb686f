/*
 * Delivers data to a WebView held by a WeakReference in a callback entry, by running
 * WebViewJavascriptBridge.actionDidFinish with the entry's callbackId and the data. The script is
 * built on the calling thread and run on the WebView's thread through post.
 */
package com.valsaro.minebex.communication.action;

import android.os.Build;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import com.valsaro.minebex.communication.model.CallbackEntry;

public class WebViewAction implements SendAction {

    @Override
    public void send(CallbackEntry entry, Object data) {
        if (entry == null || entry.target == null) return;

        WeakReference<?> reference = null;
        if (entry.target instanceof WeakReference) {
            reference = (WeakReference<?>) entry.target;
        }

        // Returns without sending when the target is not a WeakReference, when the WebView has
        // been collected, or when the referent is not a WebView.
        if (reference == null || reference.get() == null || (!(reference.get() instanceof WebView))) return;

        final WebView webView = (WebView) reference.get();

        // Null data becomes an empty JSONObject, so the script always passes an object. Any
        // JSONObject, including one passed in by the caller, gets resuable set to true.
        if (data == null)
            data = new JSONObject();

        if (data instanceof JSONObject) {
            try {
                ((JSONObject)data).put("resuable", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final String script;
        // Strings are quoted as a JS string literal, and other data is inserted by its toString.
        // With callbackId 7 and data "ok" the script calls actionDidFinish(7, null, "ok"); with
        // null data it calls actionDidFinish(7, null, {"resuable":true}).
        if (data instanceof String) {
            script = "javascript:WebViewJavascriptBridge.actionDidFinish"
                    + String.format("(%s, null, %s)", entry.callbackId, JSONObject.quote((String) data));
        } else {
            script = "javascript:WebViewJavascriptBridge.actionDidFinish"
                    + String.format("(%s, null, %s)", entry.callbackId, data);
        }

        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // evaluateJavascript exists from KitKat on, so older versions run the script
                    // through loadUrl.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(script, null);
                    } else {
                        webView.loadUrl(script);
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        });
    }
}
