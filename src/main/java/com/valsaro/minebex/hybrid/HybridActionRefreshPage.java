/*
 * Passes a page-refresh request from web content to native code. The request's type and its full
 * JSON are broadcast on the default EventBus as a NotificationEvent, and the web caller is told of
 * success at once without waiting for any subscriber.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.beishop.bdbase.event.NotificationEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

@HyDefine(desc = "通用的刷新页面",
        log = "2020年4月29日",
        maintainer = "ming.li")
@HyParamDefine(param = {
})
@HyResultDefine(resp = {
})
public class HybridActionRefreshPage implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        // optString yields an empty string when the type key is absent, so an event is still
        // posted in that case.
        String type = jsonObject.optString("type");
        EventBus.getDefault().post(new NotificationEvent(type, jsonObject));
        hybridActionCallback.actionDidFinish(null, null);
    }
}
