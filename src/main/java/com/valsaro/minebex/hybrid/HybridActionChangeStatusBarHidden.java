/*
 * Hides the system status bar when a web page asks for it, by setting the fullscreen UI flag on
 * the decor view of the hosting activity's window.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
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

@HyDefine(desc = "处理系统顶部状态栏的visible", log = "2020年01月01日", maintainer = "jordan.reed")
@HyParamDefine(param = {
        @ParamsDefine(name = "statusBarHidden", desc = "改变状态栏显示", type = "String", necessary = true)
})
@HyResultDefine(resp = {})
public class HybridActionChangeStatusBarHidden implements HybridAction {

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        try {
            // Contexts that are not activities are passed to the helper to find their activity.
            Activity activity = (context instanceof Activity) ? (Activity) context : BdUtils.getActivity(context);
            // getString coerces values, so a JSON boolean true reads as "true"; a missing key
            // throws and yields the failed error.
            String statusBarHiddenStr = data.getString("statusBarHidden");
            // Only "true" or "1" on API 20 and above hide the bar; any other value changes nothing
            // and still reports success, so this action never shows the bar again.
            if (("true".equals(statusBarHiddenStr) || "1".equals(statusBarHiddenStr)) && Build.VERSION.SDK_INT > 19) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            callback.actionDidFinish(null, null);
        } catch (Exception e) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
