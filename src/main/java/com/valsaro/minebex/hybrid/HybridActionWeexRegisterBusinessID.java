/*
 * Records the business id sent by the page under biz_id in the current page's analytics
 * parameters, then answers with an empty success. A missing id or a null request stores an empty
 * string, which overwrites any earlier biz_id for that page.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

/**
 * desc : 设置biz_id
 */

@HyDefine(maintainer = "robin.gray", log = "2018年11月8日", desc = "前端设置业务id")
@HyParamDefine(param = {
        @ParamsDefine(name = "id", necessary = true, type = "String", desc = "注册的Biz_id"),
})
@HyResultDefine(resp = {
})
public class HybridActionWeexRegisterBusinessID implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        // Defaults to empty so the put below always gets a non-null value.
        String bizId = "";
        try {
            if (jsonObject != null) {
                bizId = jsonObject.optString("id");
                jsonObject.optString("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Written to whichever page AnalyseManager reports as current when this runs.
        AnalyseManager.getInstance().getCurrentPageInfo().params.put("biz_id", bizId);
        hybridActionCallback.actionDidFinish(null, null);
    }
}
