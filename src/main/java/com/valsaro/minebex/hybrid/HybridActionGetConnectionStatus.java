/*
 * Reports the IM connection status to the hybrid caller, reading it from the IMManager singleton
 * and answering at once with no error; the request parameters are not read.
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
import com.valsaro.minebex.im.IMManager;

import org.json.JSONObject;

/**
 * 页面：获取im连接状态
 * --结果--<br/>
 * resp 返回数据，结构为{status：连接状态}
 */
@HyDefine(desc = "获取im连接状态",
        log = "2020年01月13日",
        maintainer = "ming.chen")
@HyParamDefine(param = {
})
@HyResultDefine(resp = @ParamsDefine(desc = "连接状态", name = "status", necessary = true, type = "String"))
public class HybridActionGetConnectionStatus implements HybridAction {

    @Override
    public void doAction(JSONObject param, final WebView webView, Context context,
                         final HybridActionCallback callback) {
        final int status = IMManager.getInstance().getConnectionStatus();
        // The result is a fastjson JSONObject rather than the org.json type of the parameters,
        // holding status as the raw int from getConnectionStatus.
        final com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("status", status);
        callback.actionDidFinish(null, json);
    }

}
