/*
 * Asks the hosting context to reload the page when it implements HybridContextListener, through
 * hybridRefresh. The callback is invoked with no error and no data in every case, including when
 * the context cannot refresh.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.interfaces.HybridContextListener;

import org.json.JSONObject;

@HyDefine(
        log = "2017年7月11日", desc = "刷新页面",
        maintainer = "felix.grant")
@HyParamDefine(param = {
})
@HyResultDefine(resp = {
})
public class HybridActionRefresh implements HybridAction {

    @Override
    public void doAction(JSONObject obj, WebView webView, Context context, HybridActionCallback callback) {
        if (context instanceof HybridContextListener) {
            ((HybridContextListener) context).hybridRefresh();
        }
        callback.actionDidFinish(null, null);
    }
}
