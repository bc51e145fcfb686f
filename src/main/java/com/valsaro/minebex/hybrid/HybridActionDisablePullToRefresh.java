/*
 * Turns off pull-to-refresh on the hosting screen for a web page. The context must implement
 * HybridContextListener. In that case disablePullToRefresh is called and an empty success is
 * returned; otherwise, including for a null context, a generic failure error is sent.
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
import com.valsaro.minebex.interfaces.HybridContextListener;

import org.json.JSONObject;

/**
 * 禁用下拉刷新功能
 */
@HyDefine(
    desc = "禁用下拉刷新功能",
    log = "2020年1月2日",
    maintainer = "sam.taylor"
)
@HyParamDefine(
    param = {
    }
)
@HyResultDefine(
    resp = {
    }
)
public class HybridActionDisablePullToRefresh implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridActionCallback action) {
        if (context instanceof HybridContextListener) {
            ((HybridContextListener) context).disablePullToRefresh();
            action.actionDidFinish(null, null);
        } else {
            // Failing instead of staying silent lets the page tell that the host could not change
            // pull-to-refresh.
            action.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }

}
