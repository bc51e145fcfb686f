/*
 * Stores the whole request JSON, serialized to a string, in the static ConfigHolder.value,
 * replacing any earlier value. Every key the page sends is kept as part of that string, and a null
 * request leaves the previous value in place.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.utils.ConfigHolder;

import org.json.JSONObject;

@HyDefine(maintainer = "robin.gray", log = "2018年5月17日", desc = "设置Weex上报模块名称")
@HyParamDefine(param = {
})
@HyResultDefine(resp = {
})
public class HybridActionWeexModuleName implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        if (jsonObject != null) {
            ConfigHolder.value = jsonObject.toString();
        }
    }
}
