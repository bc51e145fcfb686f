/*
 * Opens the withdrawal home route with "from" set to "personal_info_auth". If the route opens and
 * the context is an Activity, that activity is finished and the page gets no answer. If the route
 * cannot open, the callback is invoked with no error and no data.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;

import org.json.JSONObject;

@HyDefine(
        log = "2020年1月2日", desc = "提现流程中，个人信息填写完成后调用，需要跳转到提现金额输入页",
        maintainer = "owen.price")
@HyParamDefine(param = {
})
@HyResultDefine(resp = {
})
public class HybridActionPersonalInfoAuth implements HybridAction {

    @Override
    public void doAction(JSONObject obj, WebView webView, Context context, HybridActionCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "personal_info_auth");
        // HBRouter.open returns whether navigation happened, and that result decides between
        // finishing the current screen and answering the page.
        if (HBRouter.open(context, "beidian://bd/shop/withdraw_home", bundle)) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            callback.actionDidFinish(null, null);
        }
    }
}
