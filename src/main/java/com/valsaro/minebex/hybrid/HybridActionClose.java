/*
 * Closes the Activity hosting the hybrid page, optionally without the exit animation. Nothing
 * happens unless the context is an Activity, and no result is reported through the callback.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

/**
 * 关闭Hybrid页面
 */
@HyDefine(
        desc = "关闭H5页面",
        maintainer = "alex.chen",
        log = "2020年01月01日"
)
@HyParamDefine(
        param = @ParamsDefine(name = "animated",
                necessary = false,
                desc = "是否有动画",
                type = "Int")
)
@HyResultDefine(
        resp = {}
)
public class HybridActionClose implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridActionCallback callback) {
        if (context instanceof Activity) {
            // Animation is on by default, and only an explicit animated value other than 1, e.g.
            // 0, turns it off.
            int animated = 1;
            if (param != null && param.has("animated")) {
                animated = param.optInt("animated");
            }
            Activity activity = (Activity) context;
            activity.finish();

            // overridePendingTransition has to follow finish() to replace the exit transition, and
            // passing 0, 0 removes the transition.
            if (animated != 1) { // 不展示动画
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
