/*
 * Lets web content broadcast a named notification. The callback is answered first, and then a
 * NotificationEvent carrying the name is posted on the default EventBus. A missing or empty name
 * still completes the call but posts nothing.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.beishop.bdbase.event.NotificationEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

@HyDefine(desc = "发送通知",
        log = "2017年11月11日",
        maintainer = "jie.sun")
@HyParamDefine(param = {
        @ParamsDefine(desc = "通知名称", name = "name", necessary = true, type = "String")
})
@HyResultDefine(resp = {
})
public class HybridActionSendNotification implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        // The callback runs before the post, so even if a subscriber runs synchronously and
        // throws, the caller has already been answered.
        hybridActionCallback.actionDidFinish(null, null);

        String name = jsonObject.optString("name");
        if (!TextUtils.isEmpty(name)) {
            EventBus.getDefault().post(new NotificationEvent(name));
        }
    }
}
