/*
 * Forwards an analytics event from a web page to AnalyseTracker. doAction reads "type" and the
 * "params" object and copies params into a map. When the page sent no usable "router", it fills
 * one in from the host activity or from the current page info. It then sends the event and replies
 * with an empty success.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.common.analyse.JsonMapConverter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.compat.PersistWebViewActivity;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.weex.BdWXDevActivity;
import com.valsaro.beishop.bdbase.BdUtils;

import java.util.HashMap;

import org.json.JSONObject;

@HyDefine(desc = "发动打点日志，目前会发往大数据", log = "", maintainer = "dev.alpha")
@HyParamDefine(param = {
        @ParamsDefine(desc = "", necessary = true, type = "String", name = "type"),
        @ParamsDefine(desc = "object", necessary = true, type = "Object", name = "params"), })
@HyResultDefine(resp = {
})
public class HybridActionLogEvent implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        String type = jsonObject.optString("type");
        if (type == null) {
            hybridActionCallback.actionDidFinish(HybridActionError.getInvalidParamError("type"), null);
        }
        JSONObject paramsObject = jsonObject.optJSONObject("params");
        // A missing "params" value, or one that is not a JSON object, fails with an invalid-param
        // error and sends no event.
        if (paramsObject == null) {
            hybridActionCallback.actionDidFinish(HybridActionError.getInvalidParamError("params"), null);
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The params object is converted to a map by serialising it to a string and parsing it
        // back.
        paramsMap.putAll(JsonMapConverter.toMap(paramsObject.toString()));

        // H5页面打点没有传router，需要归类到当前native界面，native界面打点需要再native界面自己加上对应的router
        if (paramsMap.get("router") == null ||
                (paramsMap.get("router") instanceof String && TextUtils.isEmpty((String) paramsMap.get("router")))) {
            Activity currentActivity = BdUtils.getActivity(context);
            if (currentActivity != null) {
                // Both the type and the exact local class name must match, so subclasses of
                // WebViewActivity fall through to the later branches.
                if (currentActivity instanceof WebViewActivity &&
                        TextUtils.equals(currentActivity.getLocalClassName(), "com.valsaro.minebex.compat.WebViewActivity")) {
                    paramsMap.put("router", "");
                } else if (currentActivity instanceof BdWXDevActivity) {
                    paramsMap.put("router", "bb/base/weex");
                } else if (currentActivity instanceof PersistWebViewActivity) {
                    paramsMap.put("router", "bb/base/customer");
                } else if (TextUtils.equals(currentActivity.getLocalClassName(), "com.valsaro.beishop.home.detail.PdtDetailActivity")) {
                    paramsMap.put("router", "bd/product/detail");
                } else {
                    // Without current page info the map gets no router, and the event is still
                    // sent.
                    if (AnalyseManager.getInstance().getCurrentPageInfo() != null) {
                        paramsMap.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
                    }
                }

            } else {
                if (AnalyseManager.getInstance().getCurrentPageInfo() != null) {
                    paramsMap.put("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
                }
            }

        }

        // The event is sent and success is acknowledged with no result data.
        AnalyseTracker.getInstance().onEvent(type, paramsMap);
        hybridActionCallback.actionDidFinish(null, null);
    }
}
