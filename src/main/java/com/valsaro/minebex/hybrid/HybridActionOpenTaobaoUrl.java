/*
 * Hybrid action that reads url and degradeUrl from the request, picks an Activity and passes all
 * three to AliSdkUtils.authorize, answering true once the call is made. The passed Context is used
 * when it is an Activity, otherwise the current Activity from AppGlobals. Only url is checked: a
 * missing or empty url gives a failed error with false as data, while a missing degradeUrl is
 * passed on as null.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.beishop.bdbase.utils.alibc.AliSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

@HyDefine(
        desc = "跳转到淘宝页面",
        log = "2020年1月2日",
        maintainer = "jie.qian"
)
@HyParamDefine(param = {
        @ParamsDefine(
                name = "url", type = "String", desc = "淘宝页面的url", necessary = true
        ),
        @ParamsDefine(
                name = "degradeUrl", type = "String", desc = "淘宝降级的url", necessary = true
        )
})
@HyResultDefine(resp = {})
public class HybridActionOpenTaobaoUrl implements HybridAction {

    public static void openUrl(Activity activity, String url, String degradeUrl) {
    }

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        String url = null;
        try {
            // A missing key makes getString throw; the trace is printed and url stays null, which
            // the isEmpty check below turns into a failure.
            url = data.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String degradeUrl = null;
        try {
            // Unlike url, a missing degradeUrl does not stop the action; it stays null and is
            // forwarded as is.
            degradeUrl = data.getString("degradeUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            // Fallback for a Context that is not an Activity, such as an application Context.
            activity = AppGlobals.getCurrentActivity();
        }

        if (TextUtils.isEmpty(url)) {
            callback.actionDidFinish(HybridActionError.getFailedError(), false);
        } else {
            AliSdkUtils.getInstance().authorize(activity, url, degradeUrl);
            // True is reported as soon as authorize returns.
            callback.actionDidFinish(null, true);
        }
    }
}
