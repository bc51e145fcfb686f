/*
 * Shows the host's loading indicator with an optional title and then finishes the action with no
 * result.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.interfaces.HybridContextListener;
import com.valsaro.beishop.bdbase.BdUtils;

import org.json.JSONObject;

@HyDefine(desc = "显示加载框", log = "2015年12月17日", maintainer = "dev.two")
@HyParamDefine(param = { //
        @ParamsDefine(name = "title", type = "String", desc = "加载框文本", necessary = false), //
})
@HyResultDefine(resp = {})
public class HybridActionShowLoading implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webview, Context context, HybridActionCallback callback) {
        // A destroyed Activity ends the call without touching the callback.
        if (context != null && context instanceof Activity && BdUtils.isActivityDestroyed((Activity) context)) {
            return;
        }
        // params must not be null. A missing title gives an empty string, and showLoading then
        // receives an empty string.
        String text = params.optString("title");
        // A context that doesn't implement HybridContextListener shows nothing, but the action
        // still finishes.
        if (context instanceof HybridContextListener) {
            if (TextUtils.isEmpty(text)) {
                ((HybridContextListener) context).showLoading("");
            } else {
                ((HybridContextListener) context).showLoading(text);
            }
        }
        callback.actionDidFinish(null, null);
    }
}
