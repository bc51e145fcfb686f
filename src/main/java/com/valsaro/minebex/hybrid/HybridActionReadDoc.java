/*
 * Returns a named document to the page. An empty filename is reported as an invalid parameter;
 * otherwise whatever CacheCleaner.readDocument returns becomes the callback's data.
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
import com.valsaro.minebex.cache.CacheCleaner;

import org.json.JSONObject;

@HyDefine(
        log = "2017年7月11日", desc = "读取文档数据",
        maintainer = "felix.grant")
@HyParamDefine(param = {
        @ParamsDefine(necessary = true, type = "String", desc = "文档名", name = "filename")
})
@HyResultDefine(resp = {
})
public class HybridActionReadDoc implements HybridAction {

    @Override
    public void doAction(JSONObject obj, WebView webView, Context context, HybridActionCallback callback) {
        // optString gives "" for a missing key, so the isEmpty check covers both a missing and a
        // blank filename.
        String fileName = obj.optString("filename");
        if (TextUtils.isEmpty(fileName)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("filename"), null);
            return;
        }
        callback.actionDidFinish(null, CacheCleaner.readDocument(context, fileName));
    }
}
