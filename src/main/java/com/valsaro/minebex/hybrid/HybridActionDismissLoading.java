/*
 * Hides the hosting screen's loading indicator at a web page's request. The dismiss runs only when
 * the context implements HybridContextListener.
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

/**
 * 隐藏加载框
 */
@HyDefine(
    desc = "隐藏加载框",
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
public class HybridActionDismissLoading implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridActionCallback action) {

        if (context instanceof HybridContextListener) {
            ((HybridContextListener) context).dismissLoading();
        }
        // Unlike the pull-to-refresh actions, a context without the listener is not an error here:
        // the page always receives an empty success.
        action.actionDidFinish(null, null);
    }

}
