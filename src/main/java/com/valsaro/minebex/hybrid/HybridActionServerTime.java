/*
 * Returns the server time from DateUtils2.getServerTime(0) directly to the web caller. It reads no
 * request parameters and has no error path.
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
import com.valsaro.minebex.utils.DateUtils2;

import org.json.JSONObject;

@HyDefine(desc = "获取服务器时间",
        log = "2016年2月29日",
        maintainer = "jie.sun")
@HyParamDefine(param = {
})
@HyResultDefine(resp = {
        @ParamsDefine(desc = "服务器时间", name = "", necessary = true, type = "String")
})
public class HybridActionServerTime implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        // Answers synchronously inside doAction, passing the returned long as the result without
        // converting it.
        hybridActionCallback.actionDidFinish(null, DateUtils2.getServerTime(0));
    }

}
