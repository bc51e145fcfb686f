/*
 * Asks the user to confirm through ConfirmGoTaoBaoDialog before web content proceeds. Confirming
 * reports true, and cancelling reports the failed error. A null context, a non-Activity context or
 * a destroyed Activity fails at once, since the dialog is shown on that Activity.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.dialog.ConfirmGoTaoBaoDialog;

import org.json.JSONObject;

@HyDefine(desc = "请求淘宝授权",
        log = "2020年1月2日",
        maintainer = "fang.xu")
@HyParamDefine(param = {
})
@HyResultDefine(resp = {
})
public class HybridActionRequestTaobaoPermission implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, final HybridActionCallback hybridActionCallback) {
        // Short-circuit order matters: the instanceof test runs before the cast passed to
        // isActivityDestroyed, so the cast only ever runs on an Activity.
        if (context == null || !(context instanceof Activity) || BdUtils.isActivityDestroyed((Activity) context)) {
            hybridActionCallback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        }
        ConfirmGoTaoBaoDialog confirmGoTaoBaoDialog = new ConfirmGoTaoBaoDialog(context);
        confirmGoTaoBaoDialog.setStatusListener(new ConfirmGoTaoBaoDialog.IConfirmStatus() {
            @Override
            public void onConfirm() {
                // The result value is Boolean true rather than null, so a confirmed dialog sends
                // an explicit value to the page.
                hybridActionCallback.actionDidFinish(null, true);
            }

            @Override
            public void onCancel() {
                hybridActionCallback.actionDidFinish(HybridActionError.getFailedError(), null);
            }
        });
        confirmGoTaoBaoDialog.show();
    }
}
