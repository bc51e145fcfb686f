/*
 * Tells the web page whether a Weex component with a given name is registered. It looks the name
 * up in the Weex component registry and returns true when a component is found.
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
import com.taobao.weex.ui.WXComponentRegistry;

import org.json.JSONObject;

/**
 * 检查Weex组件是否存在
 */
@HyDefine(
        desc = "Weex检查组件是否存在",
        maintainer = "tom.liu",
        log = "2019年12月30日"
)
@HyParamDefine(
        param = @ParamsDefine(name = "name",
                necessary = true,
                desc = "组件名称",
                type = "String")
)
@HyResultDefine(
        resp = @ParamsDefine(name = "data",
                necessary = true,
                desc = "返回数据",
                type = "Boolean")
)
public class HybridActionCheckWeexComponent implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridActionCallback callback) {
        // A missing name becomes an empty string through optString and is then looked up like any
        // other name, so no parameter error is raised.
        String componentName = param.optString("name");
        boolean isExist = WXComponentRegistry.getComponent(componentName) != null;
        callback.actionDidFinish(null, isExist);
    }
}
