/*
 * Hybrid action that passes a required url to KeplerOpener when the Context is a BaseActivity, and
 * answers with HTTP_OK (200) as the data. A missing or empty url is reported as an invalid url
 * parameter. Any other Context type is reported as a failure.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.beishop.bdbase.utils.jd.KeplerOpener;

import org.json.JSONObject;

import java.net.HttpURLConnection;

@HyDefine(
        desc = "京东联盟跳转",
        log = "2020年07月06日",
        maintainer = "bo.tang"
)
@HyParamDefine(param = {
        @ParamsDefine(
                name = "url", type = "String", desc = "京东联盟跳转链接", necessary = true
        )
})
@HyResultDefine(resp = {})
public class HybridActionOpenJDUrl implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridActionCallback callback) {
        // With a null Context the method returns without calling the callback.
        if (null == context) {
            return;
        }
        // optString yields an empty string when the key is absent, so the isEmpty check covers
        // both an absent and an empty url.
        String url = param.optString("url");
        if (TextUtils.isEmpty(url)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
            return;
        }
        if (context instanceof BaseActivity) {
            // Success is reported as soon as open returns; the last two arguments are passed as an
            // empty string and null.
            KeplerOpener.getInstance().open((BaseActivity) context, url, "", null);
            callback.actionDidFinish(null, HttpURLConnection.HTTP_OK);
        } else {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }

    }
}
