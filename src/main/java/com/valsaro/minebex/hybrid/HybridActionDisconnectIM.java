/*
 * Disconnects the IM session when a web page asks. No callback is ever sent, so the page gets no
 * reply, whether or not the disconnect ran.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.im.IMHelper;
import com.valsaro.minebex.im.IMManager;

import org.json.JSONObject;

/**
 * 断开IM
 */
@HyDefine(
        desc = "断开IM",
        log = "2020年01月13日",
        maintainer = "chris.lee"
)
@HyParamDefine(
        param = {
        }
)
@HyResultDefine(
        resp = {
        }
)
public class HybridActionDisconnectIM implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback action) {
        if (context != null){
            // IMHelper.from is evaluated before reset runs, so disconnect receives the helper as
            // it stood before the reset.
            IMManager.getInstance().disconnect(IMHelper.from(context));
            // A null context skips both steps and leaves the helper untouched.
            IMHelper.reset();
        }
    }
}
