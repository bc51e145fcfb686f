/*
 * Reports whether system notifications are enabled for the app, as a JSON object with "success"
 * and "state". The check uses the application from AppGlobals, not the context the page passes in.
 * The callback is always made with a null error, whatever happens while the object is being built.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.beishop.bdbase.NotificationSettingsHelper;

import org.json.JSONObject;

@HyDefine(
        log = "2020年1月2日",
        desc = "果园定时福袋增加push触达",
        maintainer = "dev.gamma"
)
@HyParamDefine(
        param = {

        }
)
@HyResultDefine(
        resp = {
                @ParamsDefine(
                        name = "success",
                        desc = "成功",
                        necessary = true,
                        type = "Boolean"
                ),
                @ParamsDefine(
                        name = "state",
                        desc = "系统通知是否开启",
                        necessary = true,
                        type = "Boolean"
                )
        }
)
public class HybridActionGetPushAuthorizationState implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        JSONObject result = new JSONObject();
        try {
            result.put("success",true);
            // The application context is used, so the answer does not depend on which Activity or
            // WebView made the call.
            result.put("state", NotificationSettingsHelper.isNotificationEnabled(AppGlobals.getApplication()));
        }catch (Exception e){
            e.printStackTrace();
        }

        hybridActionCallback.actionDidFinish(null,result);
    }
}
