/*
 * Answers a web page's bridge call by ignoring the request data, WebView and context and reporting
 * completion straight away with no error and no result.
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

@HyDefine(desc = "同盾设备指纹获取（已废弃）", log = "2019年12月30日", maintainer = "alex.morgan")
@HyParamDefine(param = {})
@HyResultDefine(resp = {})
public class HybridActionBdTDDeviceInfoGet implements HybridAction {
    @Override
    public void doAction(JSONObject data, WebView webView, Context context, final HybridActionCallback callback) {
        // Two null arguments are the success shape with no payload, and nothing else runs.
        callback.actionDidFinish(null, null);
    }
}
