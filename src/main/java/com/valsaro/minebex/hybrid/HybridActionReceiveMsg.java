/*
 * Registers this action's callback with IMHelper under a key derived from the context, so incoming
 * IM messages can be delivered to the page later. Nothing is reported immediately, and a null
 * context returns without registering.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.im.IMHelper;

import org.json.JSONObject;

@HyDefine(
        log = "2020年01月13日",
        desc = "接收IM消息",
        maintainer = "lucas.hart")
@HyParamDefine(param = {
})
@HyResultDefine(resp = {
})
public class HybridActionReceiveMsg implements HybridAction {

    @Override
    public void doAction(JSONObject obj, WebView webView, Context context, HybridActionCallback callback) {
        if (context == null) {
            return;
        }
        // The key is the context's hash code as text, so repeated calls from the same context
        // register under the same key.
        String hash = context.hashCode() + "";
        IMHelper.addMessageListener(hash, callback);
    }
}
