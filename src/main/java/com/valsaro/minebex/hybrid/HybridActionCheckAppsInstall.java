/*
 * Checks a batch of Android package names for installation and returns one boolean per name.
 * doAction takes the packages array from the parameters and fails fast when it is missing or not
 * an array. Then, on the hosting Activity's UI thread, it looks each name up in the
 * PackageManager. Results are collected in input order, so index i of the reply answers index i of
 * the request. An unreadable entry aborts the whole batch with an error.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测多个应用是否已经安装
 */
@HyDefine(
        desc = "检测多个应用是否安装",
        maintainer = "alex.chen",
        log = "2020年01月01日"
)
@HyParamDefine(
        param = @ParamsDefine(name = "packages",
                necessary = true,
                desc = "安卓应用列表",
                type = "String")
)
@HyResultDefine(
        resp = {}
)
public class HybridActionCheckAppsInstall implements HybridAction {
    @Override
    public void doAction(JSONObject param, WebView webView, final Context context, final HybridActionCallback callback) {
        final JSONArray packages = param.optJSONArray("packages");
        // optJSONArray returns null both when the key is absent and when its value is not an
        // array.
        if (packages == null) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("packages"), null);
            return;
        }
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reply is built in request order, e.g. ["a", "b"] with only b installed gives
                // [false, true].
                JSONArray jsonArray = new JSONArray();
                for (int i=0;i<packages.length();i++) {
                    String packageName = null;
                    try {
                        packageName = packages.getString(i);
                        try {
                            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                            jsonArray.put(true);
                        } catch (PackageManager.NameNotFoundException e) {
                            jsonArray.put(false);
                        }
                    } catch (JSONException e) {
                        // If getString throws for an element, the batch ends here with error code
                        // 1, and none of the results gathered so far are sent.
                        callback.actionDidFinish(new HybridActionError(1, "invalid param packages"),null);
                        return;
                    }
                }
                // Reached only after every element was read, so the array length equals the
                // request length.
                callback.actionDidFinish(null, jsonArray);
            }
        });

    }
}
