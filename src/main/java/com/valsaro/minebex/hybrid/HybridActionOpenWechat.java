/*
 * Hybrid action that launches the WeChat app through the WeChat open SDK, using an IWXAPI created
 * with the app id from ShareConfig. It replies with true as data when openWXApp returns true, and
 * otherwise with a failed error and no data.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.minebex.common.share.util.ShareConfig;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 打开微信
 */
@HyDefine(
        desc = "打开微信",
        log = "2020年1月2日",
        maintainer = "jie.qian"
)
@HyParamDefine(param = {})
@HyResultDefine(resp = {
        @ParamsDefine(
                name = "data", type = "Boolean", desc = "打开微信是否成功", necessary = true
        )
})
public class HybridActionOpenWechat implements HybridAction {

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        // A new IWXAPI instance is created on every call and is not stored.
        IWXAPI api = WXAPIFactory.createWXAPI(context, ShareConfig.getInstance().getWeixinAppId());
        boolean result = api.openWXApp();
        if (result) {
            callback.actionDidFinish(null, true);
        } else {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
