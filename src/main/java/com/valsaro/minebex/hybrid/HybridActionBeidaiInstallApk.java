/*
 * Asks the installer helper to install the APK that was fetched from a URL the web page gives,
 * then reports completion without a result.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.update.BeidaiApkInstaller;

import org.json.JSONObject;

@HyDefine(desc = "安装贝贷App", log = "2020年01月01日", maintainer = "jordan.reed")
@HyParamDefine(param = {
        @ParamsDefine(name = "url", desc = "下载贝贷url", type = "String", necessary = true)
})
@HyResultDefine(resp = {})
public class HybridActionBeidaiInstallApk implements HybridAction {
    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        // An absent url becomes an empty string and is passed on unchanged.
        String url = data.optString("url", "");
        // Only the URL identifies the package, because the context is not passed to install.
        BeidaiApkInstaller.install(url);
        callback.actionDidFinish(null, null);
    }
}
