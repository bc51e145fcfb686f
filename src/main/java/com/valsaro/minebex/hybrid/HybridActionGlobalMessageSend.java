/*
 * Sends a named global message with its "object" payload to the pages registered for that name
 * through CallbackManager, and reports how many were notified. A null request or an empty name
 * gets the generic failed error. Otherwise the callback carries "success" and "notifyCount", or an
 * empty object if something threw.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.communication.CallbackManager;

import org.json.JSONObject;

@HyDefine(
        log = "2018年5月17日",
        desc = "向相应的渠道发送消息",
        maintainer = "dev.delta"
)
@HyParamDefine(
        param = {
                @ParamsDefine(
                        name = "name",
                        desc = "消息名",
                        necessary = true,
                        type = "String"
                ),
                @ParamsDefine(
                        name = "object",
                        desc = "消息内容",
                        necessary = true,
                        type = "Object"
                )
        }
)
@HyResultDefine(
        resp = {

        }
)
public class HybridActionGlobalMessageSend implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        JSONObject result = new JSONObject();
        try {
            // getString throws when "name" is missing; the catch then leaves the result empty, and
            // the page receives {} with a null error rather than the failed error.
            if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString("name"))) {
                hybridActionCallback.actionDidFinish(HybridActionError.getFailedError(), null);
                return;
            }
            // get("object") throws when the key is absent, so a message without "object" is never
            // dispatched and the page receives an empty result.
            int notifyCount = CallbackManager.getInstance().dispatch(jsonObject.getString("name"), jsonObject.get("object"));
            result.put("success", true);
            result.put("notifyCount", notifyCount);
        } catch (Exception e) {
            // After an exception the object is sent as it stands, possibly {}; the page can tell
            // this apart from success by the missing "success" key.
            e.printStackTrace();
        }
        hybridActionCallback.actionDidFinish(null, result);
    }
}
