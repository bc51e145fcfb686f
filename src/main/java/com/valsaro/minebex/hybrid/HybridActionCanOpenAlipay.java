/*
 * Tells a web page whether an installed app can handle the alipays view URI. doAction asks
 * checkAliPayInstalled, which resolves an implicit view Intent against the package manager. It
 * then replies with an object whose toString is a small JSON text carrying the boolean.
 */
package com.valsaro.minebex.hybrid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

@HyDefine(desc = "是否可以打开支付宝", log = "2020年01月01日", maintainer = "jordan.reed")
@HyParamDefine(param = {})
@HyResultDefine(resp = {
        @ParamsDefine(name = "success", desc = "是否能打开", type = "Boolean", necessary = true)
})
public class HybridActionCanOpenAlipay implements HybridAction {
    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        if (checkAliPayInstalled(context)) {
            // The result is an anonymous object whose toString yields {"success" : true}, and no
            // error is sent in either branch.
            callback.actionDidFinish(null, new Object() {
                @Override
                public String toString() {
                    return "{\"success\" : true}";
                }
            });
        } else {
            callback.actionDidFinish(null, new Object() {
                @Override
                public String toString() {
                    return "{\"success\" : false}";
                }
            });
        }
    }

    /**
     * 判断是否安装了支付宝
     *
     * @return true 为已经安装
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no activity matches the Intent, so a non-null
        // component means some installed app claims the URI.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
}
