/*
 * Lets a web page learn when its host activity closes. doAction registers for close events and
 * keeps the callback, and onClose answers that callback with an empty success and then
 * unregisters.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;

import org.json.JSONObject;

@HyDefine(desc = "在页面关闭时触发Hybrid的回调方法", log = "", maintainer = "dev.alpha")
@HyParamDefine(param = {

})
@HyResultDefine(resp = {

})
public class HybridActionOnClose implements HybridAction, LifeCycle.OnCloseListener {
    // Set only when the context is a LifeCycleListener; for any other context, doAction neither
    // registers nor answers the callback.
    private HybridActionCallback callback;
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        if (context instanceof LifeCycleListener) {
            ((LifeCycleListener) context).addListener(this);
            this.callback = hybridActionCallback;
        }
    }

    @Override
    public boolean onClose(Activity activity) {
        // After it answers, the action unregisters itself, so one doAction call produces at most
        // one close notification.
        if (callback != null) {
            callback.actionDidFinish(null, null);
            if (activity instanceof LifeCycleListener) {
                ((LifeCycleListener) activity).removeListener(this);
            }
        }
        return false;
    }
}
