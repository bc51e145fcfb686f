package com.valsaro.minebex.communication.model;

/**
 * A callback registered for an event: how it is reached (ActionDispatcher.TYPE_CALLBACK or
 * TYPE_WEBVIEW), the page's callback id, and the target (a JS callback, or a weak reference to
 * the WebView).
 */
public class CallbackEntry {
    public int type;
    public int callbackId;
    public Object target;
}
