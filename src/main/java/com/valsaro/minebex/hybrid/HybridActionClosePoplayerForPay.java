/*
 * Closes the payment overlay by running a one-shot closure that other code stores in the static
 * field sCallback. Each call invokes and clears the stored closure if there is one, then reports
 * true. An exception thrown by the closure is reported as an invalid-parameter error.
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
import com.valsaro.minebex.trade.utils.ClosureMethod;

import org.json.JSONObject;

/**
 * 关闭交易浮层
 */
@HyDefine(
        desc = "关闭交易浮层",
        maintainer = "alex.chen",
        log = "2019年12月31日"
)
@HyParamDefine(
        param = {}
)
@HyResultDefine(
        resp = {}
)
public class HybridActionClosePoplayerForPay implements HybridAction {

    // Static, so it is shared by all instances and survives between requests until it is used.
    public static ClosureMethod sCallback;

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridActionCallback callback) {
        try {
            if (sCallback != null) {
                sCallback.invoke();
                // Clearing after the invoke makes a second close request a no-op that still
                // reports true. If invoke throws, the field keeps its value.
                sCallback = null;
            }
            callback.actionDidFinish((HybridActionError) null, true);
        } catch (Exception e) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("data"), null);
        }
    }
}
