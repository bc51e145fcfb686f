/*
 * Applies the page's scale, viewport and overmode settings to the WebViewActivity that hosts it.
 * The action returns early when the activity is already destroyed. Otherwise the three integers go
 * to applyWebSettings, and the callback gets an empty success, or a failed error if anything is
 * thrown.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.beishop.bdbase.BdUtils;

import org.json.JSONObject;

/**
 * 页面的viewport设定
 */
@HyDefine(maintainer = "chris.baker", log = "2016年2月29日", desc = "ViewportSet")
@HyParamDefine(param = {@ParamsDefine(name = "scale", necessary = true, type = "Int", desc = "默认为-1，设置初始化状态"),
        @ParamsDefine(name = "viewport", necessary = true, type = "Int", desc = "1为true 0为false 打开viewport设置"),
        @ParamsDefine(name = "overmode", necessary = true, type = "Int", desc = "1为true 0为false 打开overmode设置")})
@HyResultDefine(resp = {})
public class HybridActionViewportSet implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback callback) {
        // Returns without touching settings when the hosting activity is already destroyed.
        if (context != null && context instanceof Activity && BdUtils.isActivityDestroyed((Activity) context)) {
            return;
        }
        try {
            // optInt yields 0 for any missing key, so each absent setting arrives as 0.
            if (context instanceof WebViewActivity) {
                ((WebViewActivity) context).applyWebSettings(jsonObject.optInt("scale"), jsonObject.optInt("viewport"), jsonObject.optInt("overmode"));
                callback.actionDidFinish(null, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
