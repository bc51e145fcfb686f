/*
 * Opens the URL given in appUrl with a view intent, which any browsable activity on the device may
 * handle. The callback is never invoked. A null context or an empty URL does nothing, and any
 * exception from parsing or launching is caught and printed.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

@HyDefine(desc = "", log = "", maintainer = "tao.li")
@HyParamDefine(param = {
        @ParamsDefine(name = "appUrl", type = "String", necessary = true, desc = ""),
        @ParamsDefine(name = "pay_method", type = "String", necessary = true, desc = "")
})
@HyResultDefine(resp = {
        @ParamsDefine(name = "status", type = "Int", necessary = true, desc = ""),
        @ParamsDefine(name = "message", type = "String", necessary = false, desc = "")
})
public class HybridActionAppsRecommend implements HybridAction {

    @Override
    public void doAction(final JSONObject jsonObject, WebView webView, Context context, final HybridActionCallback actionCallback) {
        if(context != null){
            try {
                String appUrl = jsonObject.optString("appUrl");
                if (!TextUtils.isEmpty(appUrl)) {

                    Uri uri = Uri.parse(appUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // With component and selector both cleared, the intent is resolved only by its
                    // action, data and browsable category.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // If no activity can handle the URL, startActivity throws
                    // ActivityNotFoundException, which the catch below absorbs.
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
