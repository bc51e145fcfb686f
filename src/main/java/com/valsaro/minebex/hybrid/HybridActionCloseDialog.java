/*
 * Closes the Activity that hosts a Weex dialog, the same way closing an H5 page works: the
 * Activity is finished and the exit animation can be suppressed. Non-Activity contexts are
 * ignored, and no callback is sent.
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
 * 关闭Weex弹窗
 */
@HyDefine(
        desc = "关闭Weex弹窗",
        maintainer = "tom.liu",
        log = "2019年12月30日"
)
@HyParamDefine(
        param = @ParamsDefine(name = "animated",
                necessary = false,
                desc = "是否展示关闭动画",
                type = "Int")
)
@HyResultDefine(
        resp = {}
)
public class HybridActionCloseDialog implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridActionCallback callback) {
        if (context instanceof Activity) {
            // Animation defaults to on, and only an animated value other than 1 turns it off.
            int animated = 1;
            if (param != null && param.has("animated")) {
                animated = param.optInt("animated");
            }
            Activity activity = (Activity) context;
            activity.finish();

            // This call must follow finish() to take effect, and 0, 0 means no exit transition.
            if (animated != 1) { // 不展示动画
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
