/*
 * Hybrid action that turns the swipe-back gesture of a BaseSwipeBackActivity off or on, where
 * enable meaning true disables the gesture. Any other Context type is ignored, and no reply is
 * sent through the callback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

/**
 * 禁用侧滑功能
 */
@HyDefine(
        desc = "禁用侧滑功能",
        log = "2019年12月20日",
        maintainer = "ran.guo"
)
@HyParamDefine(param = {
        @ParamsDefine(
                name = "enable",
                type = "Boolean",
                necessary = true,
                desc = "禁用条件：（enable：true）（enable: 1）前一个判断是业务老逻辑，后一个判断是和iOS保持统一")
})
@HyResultDefine(resp = {})
public class HybridActionPanbackGesture implements HybridAction {

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        boolean enable = false;
        // Accepts both a boolean and the number 1: {"enable":true} and {"enable":1} set enable,
        // while false, 0 or a missing key leave it false.
        if(data.optBoolean("enable") || data.optInt("enable", 0) == 1){// 针对历史接口和iOS保持统一
            enable = true;
        }
        // The flag is inverted, so enable=true calls setSwipeBackEnable(false) and enable=false
        // turns the gesture back on.
        if (context instanceof BaseSwipeBackActivity) {
            ((BaseSwipeBackActivity) context).setSwipeBackEnable(!enable);
        }
    }
}
