/*
 * Registers the calling page with CallbackManager to receive a named global message. Weex callers
 * supply an instance id and a callback object. WebView callers are identified by the id tagged on
 * the WebView plus a numeric "web_global_message_id", and the WebView itself is stored as the
 * delivery target. Only failures produce a callback here; a successful registration sends no
 * answer.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.communication.CallbackManager;

import org.json.JSONObject;

@HyDefine(
        log = "2018年5月17日",
        desc = "注册需要通知的页面",
        maintainer = "dev.delta"
)
@HyParamDefine(
        param = {
                @ParamsDefine(
                        name = "name",
                        desc = "消息类型",
                        necessary = true,
                        type = "String"
                ),
                @ParamsDefine(
                        name = "weex_instance_id",
                        desc = "消息注册的ID",
                        necessary = true,
                        type = "Object"
                ),
                @ParamsDefine(
                        name = "weex_instance_callback",
                        desc = "收到消息的回调",
                        necessary = true,
                        type = "Object"
                )
        }
)
@HyResultDefine(
        resp = {

        }
)
public class HybridActionGlobalMessageRegister implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        try {
            if (jsonObject == null) {
                callError(hybridActionCallback);
                return;
            }

            // A missing "name" throws and is answered with an error callback.
            String name = jsonObject.getString("name");
            Object callback;
            int callbackType, webMessageId;
            String id;
            // callback type: 1 for a weex callback, 2 for a web view
            if (webView == null) {
                id = jsonObject.getString("weex_instance_id");
                callback = jsonObject.get("weex_instance_callback");
                callbackType = 1;
                // Weex registrations carry no web message id, so 0 is passed.
                webMessageId = 0;
            } else {
                id = (String) webView.getTag(R.string.communication_web_id_key);
                // org.json's getInt throws when the key is missing or the value is not numeric; a
                // numeric string such as "5" is converted and accepted.
                webMessageId = jsonObject.getInt("web_global_message_id");
                // The WebView is handed to CallbackManager as the delivery target in place of a
                // script callback object.
                callback = webView;
                callbackType = 2;
            }
            // A false return from register is treated like an exception.
            if (!CallbackManager.getInstance().register(name, callbackType, id, webMessageId, callback)) {
                callError(hybridActionCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callError(hybridActionCallback);
        }
    }

    // Sends the same shape as the close action's failure: a null error and {"success": false}.
    private void callError(HybridActionCallback hybridActionCallback) {
        try {
            JSONObject result = new JSONObject();
            result.put("success", false);
            hybridActionCallback.actionDidFinish(null, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
