/*
 * Picks a sender for a callback entry by its type. TYPE_CALLBACK goes to JSCallbackAction and
 * TYPE_WEBVIEW to WebViewAction, while any other type, or a null entry, is dropped without notice.
 */
package com.valsaro.minebex.communication.action;

import com.valsaro.minebex.communication.model.CallbackEntry;

/**
 * 信息分发
 */
public final class ActionDispatcher {

    public static final int TYPE_CALLBACK = 1;
    public static final int TYPE_WEBVIEW = 2;

    private ActionDispatcher() {}

    /**
     * data 数据进行分发的类型 回调到webView或者callback
     */
    public static void dispatch(CallbackEntry entry, Object data) {
        if (entry == null)
            return;

        // Each call creates a new sender, so no sender state carries over between dispatches.
        SendAction action = null;
        if (entry.type == TYPE_CALLBACK) {
            action = new JSCallbackAction();
        } else if (entry.type == TYPE_WEBVIEW) {
            action = new WebViewAction();
        }
        if (action == null) return;

        action.send(entry, data);
    }
}
