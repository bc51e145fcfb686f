/*
 * Shows a native alert with the page's title, message and a single confirm button, and reports
 * back to the page only when that button is pressed.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.beishop.bdbase.BdUtils;

import org.json.JSONObject;

@HyDefine(desc = "", log = "", maintainer = "maintainer.two")
@HyParamDefine(param = {
        @ParamsDefine(desc = "", name = "title", necessary = false, type = "String"),
        @ParamsDefine(desc = "请求方式 默认GET", name = "message", necessary = false, type = "String"),
        @ParamsDefine(desc = "", name = "okTitle", necessary = false, type = "Object"),
})
@HyResultDefine(resp = {})
public class HybridActionAlert implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridActionCallback callback) {
        // The dialog is built unless the context is an Activity that BdUtils reports as destroyed;
        // in that case nothing is shown and the callback is never invoked.
        if (context == null || !(context instanceof Activity) || !BdUtils.isActivityDestroyed((Activity)context)) {
            String title = params.optString("title");
            // title is required and its absence is reported as an invalid-param error. message and
            // okTitle may be missing.
            if (TextUtils.isEmpty(title)) {
                callback.actionDidFinish(
                        HybridActionError.getInvalidParamError("title"), null);
                return;
            }
            String message = params.optString("message");
            String okTitle = params.optString("okTitle");
            if (TextUtils.isEmpty(okTitle)) {
                okTitle = "";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            // The callback fires only from the positive button; if the dialog is dismissed any
            // other way, it is never called.
            builder.setPositiveButton(okTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.actionDidFinish(null, null);
                }
            });
            builder.show();
        }
    }

}
