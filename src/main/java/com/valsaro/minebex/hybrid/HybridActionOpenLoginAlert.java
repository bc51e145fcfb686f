/*
 * Hybrid action that routes to the beibeiaction ask_login target through HBRouter when
 * AccountManager reports no signed-in user, and does nothing for a signed-in user. It reads no
 * request parameters and calls the callback in neither case.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;

import org.json.JSONObject;

@HyDefine(
        desc = "未登录时唤起弹窗提醒",
        log = "2020年1月3日",
        maintainer = "lei.fang"
)
@HyParamDefine(param = {})
@HyResultDefine(resp = {})
public class HybridActionOpenLoginAlert implements HybridAction {

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        if (!AccountManager.isLogin()) {
            HBRouter.open(context, "beibeiaction://beidian/ask_login");
        }
    }
}
