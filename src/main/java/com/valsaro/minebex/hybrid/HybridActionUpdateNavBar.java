/*
 * Lets a web page hide or show the native navigation bar. When the hosting context implements
 * HybridNavBarListener the hidden flag goes to updateNavBarStatus; other contexts ignore the
 * request, and the callback is finished with no error in both cases.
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
import com.valsaro.minebex.interfaces.HybridNavBarListener;

import org.json.JSONObject;

@HyDefine(desc = "控制NavBar状态相关，目前只是隐藏状态", log = "2019年12月20日", maintainer = "chris.baker")
@HyParamDefine(param = {
        @ParamsDefine(necessary = true, name = "hidden", type = "Boolean", desc = "隐藏状态，是否隐藏")
})
@HyResultDefine(resp = {})
public class HybridActionUpdateNavBar implements HybridAction {

    public HybridActionUpdateNavBar() {
    }

    @Override
    public void doAction(final JSONObject params, WebView webview, Context activityContext, HybridActionCallback callback) {

        if (activityContext instanceof HybridNavBarListener) {
            // optBoolean returns false when hidden is missing or not a boolean, so an absent flag
            // is passed as false.
            boolean hidden = params.optBoolean("hidden");
            ((HybridNavBarListener) activityContext).updateNavBarStatus(hidden);
        }
        callback.actionDidFinish(null, null);
    }
}
