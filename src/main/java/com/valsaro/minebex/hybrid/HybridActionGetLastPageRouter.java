/*
 * Answers a hybrid request with the router name of the previously visited page, read from the last
 * PageInfo held by the AnalyseManager singleton. The payload is the bare routerName string, and
 * the error is always null.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

@HyDefine(
        log = "2020年1月2日",
        desc = "获取上个页面Router信息",
        maintainer = "dev.beta"
)
@HyParamDefine(
        param = {
        }
)
@HyResultDefine(
        resp = {
                @ParamsDefine(
                        name = "data",
                        desc = "上个页面的router信息",
                        necessary = false,
                        type = "String"
                )
        }
)
public class HybridActionGetLastPageRouter implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        PageInfo pageInfo = AnalyseManager.getInstance().getLastPageInfo();
        // With no recorded earlier page the action still succeeds, but with a null payload, so the
        // page must handle an empty result rather than an error.
        if (pageInfo != null) {
            hybridActionCallback.actionDidFinish(null, pageInfo.routerName);
        } else {
            hybridActionCallback.actionDidFinish(null, null);
        }
    }

}
