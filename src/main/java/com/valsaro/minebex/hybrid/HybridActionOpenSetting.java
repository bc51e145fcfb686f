/*
 * Hybrid action that opens the system notification settings through NotificationSettingsHelper. It
 * uses the current Activity from AppGlobals and ignores the Context passed in.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.beishop.bdbase.NotificationSettingsHelper;

import org.json.JSONObject;

@HyDefine(
        desc = "跳到系统通知开关设置页面",
        log = "2020年1月2日",
        maintainer = "jie.qian"
)
@HyParamDefine(param = {})
@HyResultDefine(resp = {})
public class HybridActionOpenSetting implements HybridAction {

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        // When AppGlobals has no current Activity nothing opens, yet the callback below still
        // reports success with null data.
        if (AppGlobals.getCurrentActivity() != null) {
            NotificationSettingsHelper.openNotificationSettings(AppGlobals.getCurrentActivity());
        }
        callback.actionDidFinish(null, null);
    }
}
