/*
 * Shows or hides the host screen's right-side menu group when a web page asks, through
 * HybridContextListener.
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
import com.valsaro.minebex.interfaces.HybridContextListener;

import org.json.JSONObject;

@HyDefine(desc = "触发右上角的按钮", log = "2017年12月14日", maintainer = "dev.three")
@HyParamDefine(param = { //
        @ParamsDefine(name = "show", type = "Boolean", desc = "设置右上角显示隐藏", necessary = true), //
})

@HyResultDefine(resp = {})
public class HybridActionToggleNavigatorRightButton implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webview, Context context, HybridActionCallback callback) {
        if (context instanceof HybridContextListener) {
            // params must not be null, and show must be a JSON boolean because it is cast straight
            // to Boolean.
            Object show = params.opt("show");
            // A missing show, or a context without HybridContextListener, leaves the callback
            // uncalled.
            if (show != null) {
                ((HybridContextListener) context).setMenuGroupVisible(((Boolean) show).booleanValue());
                callback.actionDidFinish(null, null);
            }
        }
    }

}
