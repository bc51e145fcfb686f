/*
 * Hides the in-app banner ad container when the web page asks to close the csj_banner type. The
 * hosting Activity is resolved from the context through BdUtils. When it is a WebViewActivity, its
 * video container is set to GONE, a page event is tracked and the callback reports success;
 * otherwise the callback reports failed.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.beishop.bdbase.BdUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 关闭第三方banner广告
 */
@HyDefine(
        desc = "关闭第三方banner广告",
        maintainer = "lucy.sun",
        log = "2020年3月25日"
)
@HyParamDefine(
        param = @ParamsDefine(name = "type",
                necessary = true,
                desc = "SDK名称",
                type = "String")
)
@HyResultDefine(
        resp = {}
)
public class HybridActionCloseBannerAds implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridActionCallback callback) {
        // Only the value csj_banner is handled, and any other type returns without invoking the
        // callback.
        String type = param.optString("type");
        Activity activity = BdUtils.getActivity(context);
        if (TextUtils.equals("csj_banner", type)) {
            // GONE removes the container from layout as well as hiding it.
            if (activity != null && activity instanceof WebViewActivity) {
                ((WebViewActivity) activity).getVideoContainer().setVisibility(View.GONE);
                BdUtils.trackPageEvent("养猫赚钱_客户端banner广告_关闭", (Map) null);
                callback.actionDidFinish(null, "success");
            } else {
                callback.actionDidFinish(null, "failed");
            }
        }
    }

}
