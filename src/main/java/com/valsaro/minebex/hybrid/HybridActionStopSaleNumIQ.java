/*
 * Accepts a deprecated hybrid action and does nothing with it: the parameters are ignored and the
 * callback is never called.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;

import org.json.JSONObject;

/**
 * 停止销量的IQ（废弃了）
 */
@HyDefine(desc = "停止销量的IQ（废弃了）",
        log = "2020年01月13日",
        maintainer = "dev.one")
@HyParamDefine(param = {})
@HyResultDefine(resp = {})
@Deprecated
public class HybridActionStopSaleNumIQ implements HybridAction {
    // Empty body, so dispatching this action changes nothing and the page gets no result.
    @Override
    public void doAction(JSONObject params, WebView webview, Context context, HybridActionCallback callback) {
        // do nothing
    }
}
