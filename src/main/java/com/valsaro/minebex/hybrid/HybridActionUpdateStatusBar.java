/*
 * Applies status bar changes a web page asks for to the hosting Activity. It reads hidden, isDark
 * and colorStr, calls StatusBarUtils.setStatusBar only when hidden is true, then sets the bar
 * color and text darkness through StatusBarHelper. Non-Activity contexts are skipped, exceptions
 * are printed and swallowed, and the callback is finished with no error either way.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.utils.StatusBarHelper;
import com.valsaro.minebex.utils.StatusBarUtils;

import org.json.JSONObject;

@HyDefine(desc = "修改StatusBar状态", log = "2019年12月30日", maintainer = "jordan.hale")
@HyParamDefine(param = {
        @ParamsDefine(necessary = false, name = "hidden", type = "Boolean", desc = "是否隐藏"),
        @ParamsDefine(necessary = false, name = "isDark", type = "Boolean", desc = "字体是否为黑色"),
        @ParamsDefine(necessary = false, name = "colorStr", type = "String", desc = "背景颜色")
})
@HyResultDefine(resp = {})
public class HybridActionUpdateStatusBar implements HybridAction {

    @Override
    public void doAction(final JSONObject params, WebView webview, Context context, HybridActionCallback callback) {
        if (context instanceof Activity) {
            try {
                boolean isHidden = params.optBoolean("hidden");
                boolean isDark = params.optBoolean("isDark");
                // A false or missing hidden skips setStatusBar entirely, so an earlier hidden
                // state is not undone here.
                if (isHidden) {
                    StatusBarUtils.setStatusBar((Activity) context, true, isDark);
                }
                String colorStr = params.optString("colorStr");
                // A missing color falls back to #00000000, fully transparent in the #AARRGGBB form
                // Color.parseColor accepts.
                if (TextUtils.isEmpty(colorStr)) {
                    colorStr = "#00000000";
                }
                // Color.parseColor throws IllegalArgumentException on a malformed value such as
                // "#12345" (five hex digits), which the catch below absorbs, leaving the color
                // unchanged.
                StatusBarHelper.setStatusBarColor((Activity) context, Color.parseColor(colorStr), isDark);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.actionDidFinish(null, null);
    }

}
