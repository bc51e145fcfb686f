/*
 * Turns pull-to-refresh back on for the hosting screen when a web page asks, as the counterpart of
 * the disable action. It calls enablePullToRefresh and returns an empty success when the context
 * implements HybridContextListener. Otherwise it returns a generic failure error.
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
 * 恢复下拉刷新功能
 */
@HyDefine(
        desc = "恢复下拉刷新功能",
        log = "2020年1月13日",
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
public class HybridActionEnablePullToRefresh implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback action) {
        // The instanceof test is false for a null context too, so a null context also receives the
        // failure error.
        if (context instanceof HybridContextListener) {
            ((HybridContextListener) context).enablePullToRefresh();
            action.actionDidFinish(null, null);
        } else {
            action.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
