/*
 * Shows a native two-button confirm dialog for a web page and reports which button was pressed.
 * doAction checks title and message, fills in default button texts, and builds an AlertDialog on
 * the given context. Each button's listener finishes the callback with "cancel" or "ok". A missing
 * required text ends the call at once with an invalid-parameter error, and no dialog is shown.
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

@HyDefine(
        log = "2020年01月01日",
        maintainer = "dana.lin",
        desc = " 确认对话框")
@HyParamDefine(param = {
        @ParamsDefine(
                name = "title",
                desc = "对话框标题",
                type = "String",
                necessary = true),
        @ParamsDefine(
                name = "message",
                desc = "对话框内容",
                type = "String",
                necessary = true),
        @ParamsDefine(
                name = "cancelTitle",
                desc = "jsApi列表",
                type = "String",
                necessary = false),
        @ParamsDefine(
                name = "okTitle",
                desc = "取消按钮文案",
                type = "String",
                necessary = false),
})
@HyResultDefine(resp = {})
public class HybridActionConfirm implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridActionCallback callback) {
        // A destroyed Activity cannot host a dialog, so the call returns without showing one and
        // the callback is never finished. Contexts that are not an Activity pass this check.
        if (context != null && context instanceof Activity && BdUtils.isActivityDestroyed((Activity) context)) {
            return;
        }
        String title = params.optString("title");
        // optString returns "" for a missing key, so an absent title and an empty title are both
        // rejected here.
        if (TextUtils.isEmpty(title)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("title"), null);
            return;
        }
        String message = params.optString("message");
        if (TextUtils.isEmpty(message)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("message"), null);
            return;
        }
        String cancel = params.optString("cancelTitle");
        // The optional button texts fall back to built-in labels when absent or empty. For
        // example, with no okTitle the positive button reads 确定.
        if (TextUtils.isEmpty(cancel)) {
            cancel = "取消";
        }
        String ok = params.optString("okTitle");
        if (TextUtils.isEmpty(ok)) {
            ok = "确定";
        }
        AlertDialog.Builder builder   = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Only these two button listeners report back. No cancel or dismiss listener is set, so
        // closing the dialog in any other way finishes nothing.
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.actionDidFinish(null, "cancel");
            }
        });
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.actionDidFinish(null, "ok");
            }
        });
        builder.show();
    }
}
