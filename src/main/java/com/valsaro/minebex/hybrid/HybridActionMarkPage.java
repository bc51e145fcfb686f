/*
 * Sets the host BaseActivity's cursor flag from the page's "switch" parameter and echoes the
 * applied value back to the page.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;

import org.json.JSONObject;

@HyDefine(desc = "标记页面，用于CloseToMarkPage操作", log = "", maintainer = "dev.beta")
@HyParamDefine(param = {
        @ParamsDefine(desc = "是否打开开关", necessary = true, type = "Boolean", name = "switch")
})
@HyResultDefine(resp = {
})
public class HybridActionMarkPage implements HybridAction {

    @Override
    public void doAction(JSONObject data, WebView webView, Context activity, HybridActionCallback callback) {
        boolean isOpen = true;
        try {
            // A null data object or a missing "switch" key leaves isOpen as true.
            isOpen = data != null ? data.optBoolean("switch", true) : true;
        }catch (Exception e){
            e.printStackTrace();
        }

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setIsCursor(isOpen);
            // 执行成功
            callback.actionDidFinish(null, isOpen);
        } else {
            // Hosts that are not a BaseActivity get error code 2, and nothing is changed.
            callback.actionDidFinish(new HybridActionError(2, "Activity is not child of BaseActivity"), null);
        }
    }
}
