/*
 * Forwards the page's "show" flag to the hosting activity's back-to-top button and answers with
 * null data. Only activities implementing HybridBackToTopListener take part; other pages, and
 * calls without "show", get no callback at all.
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
import com.valsaro.minebex.compat.HybridBackToTopListener;

import org.json.JSONObject;

@HyDefine(
        desc = "展示/隐藏回到顶部按钮",
        log = "2021年1月28日",
        maintainer = "sam.taylor"
)
@HyParamDefine(
        param = {
                @ParamsDefine(
                        name = "show",
                        type = "Boolean",
                        desc = "设置回到顶部显示隐藏",
                        necessary = true),
        }
)
@HyResultDefine(resp = {})
public class HybridActionShowBackToTop implements HybridAction {
    @Override
    public void doAction(JSONObject args, WebView webView, Context context, HybridActionCallback callback) {
        if (!(context instanceof HybridBackToTopListener)) {
            // 该页面不支持此方法
            return;
        }
        // opt yields null when "show" is absent. The cast below requires a JSON boolean, not a
        // string such as "true".
        Object showO = args.opt("show");
        if (showO != null) {
            boolean show = (boolean) showO;
            HybridBackToTopListener listener = (HybridBackToTopListener) context;
            listener.onBackToTop(show);
            // Answered only after the listener has been told, so the page knows the button state
            // changed.
            callback.actionDidFinish(null, null);
            return;
        }
        // 不做任何回调, 参数错误
    }
}
