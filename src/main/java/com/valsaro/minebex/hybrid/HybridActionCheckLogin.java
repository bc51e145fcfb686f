/*
 * Reports to the web page whether a user is logged in, taking no parameters and answering
 * synchronously with the boolean from AccountManager.isLogin().
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

/**
 * 检查是否是登录态
 */
@HyDefine(
        desc = "检测是否是登录状态",
        maintainer = "alex.chen",
        log = "2020年01月01日"
)
@HyParamDefine(
        param = {}
)
@HyResultDefine(
        resp = @ParamsDefine(name = "",
                necessary = true,
                desc = "是否登陆",
                type = "Boolean")
)
public class HybridActionCheckLogin implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, final HybridActionCallback callback) {
        // No parameters are read, so param is not touched here, and the result is delivered before
        // doAction returns.
        callback.actionDidFinish(null, AccountManager.isLogin());
    }
}
