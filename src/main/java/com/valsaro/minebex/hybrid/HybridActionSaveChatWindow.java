/*
 * Hands control to the hosting PersistWebViewActivity through handleUrlInterception when the page
 * runs inside one. In any other context nothing happens, and this method does not invoke the
 * callback itself.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.compat.PersistWebViewActivity;

import org.json.JSONObject;

@HyDefine(desc = "跳转到个人中心，保留当前页",
        log = "2017年10月13日",
        maintainer = "jie.sun")
@HyParamDefine(param = {
})
@HyResultDefine(resp = {
})
public class HybridActionSaveChatWindow implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        if (context instanceof PersistWebViewActivity) {
            ((PersistWebViewActivity) context).handleUrlInterception();
        }
    }

}
