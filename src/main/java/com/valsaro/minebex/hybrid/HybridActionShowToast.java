/*
 * Shows a native toast with text sent by a web page and reports whether the title could be used.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dovar.dtoast.DToast;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

@HyDefine(desc = "展示toast", log = "2015年12月17日", maintainer = "dev.two")
@HyParamDefine(param = { //
        @ParamsDefine(name = "title", type = "String", desc = "toast内容", necessary = true), //
        @ParamsDefine(name = "long", type = "Boolean", desc = "是否长时间展示", necessary = false) //
})

@HyResultDefine(resp = {})
public class HybridActionShowToast implements HybridAction {
    // params must not be null. A non-empty title is required, otherwise an invalid "title" error
    // is returned. A true "long" value selects DToast.showLong, anything else DToast.showToast.
    @Override
    public void doAction(JSONObject params, WebView webview, Context context, HybridActionCallback callback) {
        // optString turns a missing title into an empty string, which leads to the error branch.
        String text = params.optString("title");
        if (!TextUtils.isEmpty(text)) {

            // optBoolean treats a missing key as false and also accepts the string "true".
            if (params.optBoolean("long")) {
                DToast.showLong(context, text);
            } else {
                DToast.showToast(context, text);
            }

            // Success carries no data, and a toast is shown only on this path.
            callback.actionDidFinish(null, null);
        } else {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("title"), null);
        }
    }
}
