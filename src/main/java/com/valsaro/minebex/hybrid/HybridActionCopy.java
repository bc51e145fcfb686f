/*
 * Copies the "data" text to the system clipboard through DisplayUtils and reports true. A missing
 * "data" key is reported as an invalid-parameter error instead.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.utils.DisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复制到剪切板
 */
@HyDefine(
        log = "2020年01月01日",
        maintainer = "dana.lin",
        desc = "主要用于将指定文本复制到剪切板。")
@HyParamDefine(param = {
        @ParamsDefine(
                name = "data",
                desc = "文本数据",
                type = "String",
                necessary = true),
})
@HyResultDefine(resp = {})
public class HybridActionCopy implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        try {
            // getString throws JSONException when "data" is absent, and the catch below turns that
            // into the error result.
            String clipboard = params.getString("data");
            if (clipboard != null) {
                // Leading and trailing whitespace is trimmed before copying, so "  abc " is copied
                // as "abc".
                DisplayUtils.copyToClipboard(context, clipboard.trim(), "");
            }
            // Success is reported as true even when the trimmed text is empty.
            callback.actionDidFinish(null, true);
        } catch (JSONException e) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("data"), null);
        }
    }
}
