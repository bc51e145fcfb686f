/*
 * Answers a web-page request asking whether one Android package is installed on the device.
 * doAction reads the package name from the JSON parameters and rejects an empty one with an
 * invalid-parameter error. Otherwise it queries the PackageManager on the UI thread of the hosting
 * Activity and reports true or false through the callback.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

/**
 * 检测应用是否已经安装
 * package 安卓应用包名
 *
 */
@HyDefine(
        desc = "检测应用是否已经安装",
        maintainer = "alex.chen",
        log = "2020年01月01日"
)
@HyParamDefine(
        param = @ParamsDefine(name = "package",
                necessary = true,
                desc = "安卓应用包名",
                type = "String")
)
@HyResultDefine(
        resp = {}
)
public class HybridActionCheckAppInstall implements HybridAction {
    @Override
    public void doAction(JSONObject param, WebView webView, final Context context, final HybridActionCallback callback) {
        final String packageName = param.optString("package");
        // optString yields an empty string when the key is absent, so a missing name and an empty
        // name both take this error path.
        if (TextUtils.isEmpty(packageName)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("package"), null);
            return;
        }
        // The context has to be an Activity here, because the lookup is posted through its
        // runOnUiThread.
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only whether this call throws matters: a found package yields true, and
                    // NameNotFoundException yields false.
                    context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    callback.actionDidFinish(null, true);
                } catch (PackageManager.NameNotFoundException e) {
                    callback.actionDidFinish(null,false);
                }
            }
        });
    }
}
