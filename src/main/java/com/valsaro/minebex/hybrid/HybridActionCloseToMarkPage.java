/*
 * Delegates page closing to ActionManager.closeToMarkPage with the current context, then reports
 * ok to the web page.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.actmgr.ActionManager;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;

import org.json.JSONObject;

/**
 * 关闭页面直到上一个markPage标记过的页面，没有找到就关闭所有页面
 */
@HyDefine(
        desc = "关闭页面直到上一个markPage标记过的页面，没有找到就关闭所有页面",
        maintainer = "tom.liu",
        log = "2018年5月17日"
)
@HyParamDefine(
        param = {}
)
@HyResultDefine(
        resp = {}
)
public class HybridActionCloseToMarkPage implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridActionCallback callback) {
        ActionManager.closeToMarkPage(context);
        // ok is sent after the call returns, no matter how many pages it closed.
        callback.actionDidFinish(null,"ok");
    }
}
