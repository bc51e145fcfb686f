package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * One action a page can call through the bridge. HybridBridge finds the class by name
 * (target "fooBar" gives HybridActionFooBar in a registered package) and creates it with its
 * public no-argument constructor, so an instance serves a single call.
 */
public interface HybridAction {

    /**
     * @param params   the "data" object of the call, never null
     * @param webView  the calling page; null when the call comes from outside a WebView
     * @param context  the host of the page
     * @param callback reports the result once the action has finished
     */
    void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback);
}
