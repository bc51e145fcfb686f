/*
 * Hybrid action that returns the current clipboard text as the callback data, trimmed and with
 * single quotes escaped. It returns an empty string when the clipboard service or its text is
 * missing.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.ClipboardManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

/**
 * 获取剪切板内容
 */
@HyDefine(
        desc = "获取剪切板的内容",
        log = "2020年1月2日",
        maintainer = "lei.fang"
)
@HyParamDefine(param = {})
@HyResultDefine(resp = {
        @ParamsDefine(
                name = "data",
                desc = "剪切板内容",
                type = "String",
                necessary = false
        )
})
public class HybridActionPaste implements HybridAction {

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String code = "";
        if (cmb != null && cmb.getText() != null) {
            // The text is trimmed first, then each ' becomes \'; a clip of "  it's  " is returned
            // as it\'s.
            code = cmb.getText().toString().trim().replace("'", "\\'");
        }
        // An empty clipboard is returned as an empty string rather than reported as an error.
        callback.actionDidFinish(null, code);
    }
}
