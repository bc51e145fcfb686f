/*
 * Hybrid action that opens the request's url through UrlHandlerChain and holds back its success
 * reply until the hosting screen next resumes. doAction stores the callback and registers this
 * object as a resume listener on the Context, which must implement LifeCycleListener. onResume
 * then sends the reply with no error and no data, and unregisters. A missing url, a url that no
 * handler accepts, or a Context without listener support is reported at once with an error.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.utils.url.UrlHandlerChain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开Weex弹窗
 */
@HyDefine(
        desc = "打开Weex弹窗",
        log = "2019年12月30日",
        maintainer = "yun.song"
)
@HyParamDefine(param = {
        @ParamsDefine(name = "url", type = "String", desc = "弹窗渲染url", necessary = true)
})
@HyResultDefine(resp = {})
public class HybridActionOpenDialog implements HybridAction, LifeCycle.OnResumeListener {

    // Set only after a successful open, so onResume does nothing while it is null.
    private HybridActionCallback callback;

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        try {
            if (context instanceof LifeCycleListener) {
                // getString throws JSONException when url is absent, and the catch below turns
                // that into a failed error.
                String url = data.getString("url");
                // A false result means no handler in the chain took the url, so it is reported as
                // an invalid url parameter and no listener is registered.
                if (UrlHandlerChain.getInstance().openUrl(url, context)) {
                    this.callback = callback;
                    ((LifeCycleListener) context).addListener(this);
                } else {
                    callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
                }
            } else {
                callback.actionDidFinish(HybridActionError.getFailedError(), null);
            }
        } catch (JSONException e) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // The callback is not cleared after it fires, so only removing the listener stops a later
        // resume from replying again. Removal happens only when the resumed Activity implements
        // LifeCycleListener.
        if(callback != null) {
            callback.actionDidFinish((HybridActionError) null, null);
            if (activity instanceof LifeCycleListener) {
                ((LifeCycleListener) activity).removeListener(this);
            }
        }
    }
}
