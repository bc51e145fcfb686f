/*
 * Removes a page's registration for a named global message from CallbackManager and answers with
 * {"success": bool}. The registration id comes from the WebView's tag when a WebView is present,
 * and otherwise from "weex_instance_id" in the request, which matches how the register action
 * stores ids. Every path, including a null request or a missing key, answers through callResult
 * with a null error.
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
        desc = "关闭已经注册的页面",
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
                        type = "String"
                )
        }
)
@HyResultDefine(
        resp = {

        }
)
public class HybridActionGlobalMessageClose implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        if (jsonObject == null) {
            callResult(hybridActionCallback, false);
            return;
        }
        try {
            String name = jsonObject.getString("name");
            // With a WebView, any "weex_instance_id" in the request is ignored; the id tagged on
            // the WebView under communication_web_id_key decides which registration is removed.
            String id = webView == null ? jsonObject.getString("weex_instance_id") : (String) webView.getTag(R.string.communication_web_id_key);
            // The boolean from remove is passed to the page unchanged.
            boolean success = CallbackManager.getInstance().remove(false, name, id);
            callResult(hybridActionCallback, success);
        } catch (Exception e) {
            e.printStackTrace();
            callResult(hybridActionCallback, false);
        }
    }

    // Failures are sent as "success": false in the payload, never as a HybridActionError, so the
    // page has to check the flag.
    private void callResult(HybridActionCallback hybridActionCallback, boolean success) {
        try {
            JSONObject result = new JSONObject();
            result.put("success", success);
            hybridActionCallback.actionDidFinish(null, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
