/*
 * Opens the certificate download screen for an image URL and item id from a web page, and reports
 * true on launch or an invalid-parameter error when either value cannot be read.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.compat.download.CertificateDownloadActivity;
import com.valsaro.minebex.utils.ActivityLauncher2;

import org.json.JSONException;
import org.json.JSONObject;

@HyDefine(desc = "证书下载", log = "2020年01月01日", maintainer = "jordan.reed")
@HyParamDefine(param = {
        @ParamsDefine(name = "img_url", desc = "是否能打开", type = "String", necessary = false),
        @ParamsDefine(name = "item_id", desc = "是否能打开", type = "Int", necessary = false)
})
@HyResultDefine(resp = {})
public class HybridActionCertificateDownload implements HybridAction {
    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        try {
            // getString and getInt throw JSONException for a missing key, so both values are
            // required here; getInt also accepts a numeric string such as "42".
            String imgUrl = data.getString("img_url");
            int itemId = data.getInt("item_id");

            Intent intent = new Intent(context, CertificateDownloadActivity.class);
            intent.putExtra("img_url", imgUrl);
            intent.putExtra("item_id", itemId);
            ActivityLauncher2.startActivity(context, intent);
            // The result is the Boolean true, sent after the start request is issued.
            callback.actionDidFinish(null, true);
        } catch (JSONException e) {
            // Only JSON read failures are caught here, not an exception from the launcher.
            callback.actionDidFinish(HybridActionError.getInvalidParamError("data"), null);
        }
    }
}
