/*
 * Hybrid action that opens the request's url through RouterUtils.tryOpenRoute. When the hosting
 * Activity next resumes, it completes the callback and, if that Activity implements
 * HybridContextListener, calls hybridRefresh on it. doAction registers this object as a resume
 * listener only after a successful route. A Context that is not a LifeCycleListener, a missing
 * url, or an unroutable url is reported at once with an error.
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
import com.valsaro.minebex.interfaces.HybridContextListener;
import com.valsaro.beishop.bdbase.RouterUtils;

import org.json.JSONException;
import org.json.JSONObject;

@HyDefine(
        desc = "打开指定链接页面并刷新",
        log = "2020年1月2日",
        maintainer = "hao.deng"
)
@HyParamDefine(param = {
        @ParamsDefine(
                name = "url", type = "String", desc = "链接", necessary = true
        )
})
@HyResultDefine(resp = {
})
public class HybridActionOpenURLWithRefresh implements HybridAction, LifeCycle.OnResumeListener {

    // Holds the pending callback; it is non-null only once a route succeeded and this object was
    // registered.
    private HybridActionCallback mCallback;

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback) {
        try {
            if (context instanceof LifeCycleListener) {
                String url = data.getString("url");
                if (RouterUtils.tryOpenRoute(context, url)) {
                    mCallback = callback;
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
        if(mCallback != null) {
            // The reply is sent before hybridRefresh is called on the Activity.
            mCallback.actionDidFinish((HybridActionError)null, null);
            // An Activity that does not implement HybridContextListener gets the reply but no
            // refresh.
            if(activity instanceof HybridContextListener){
                ((HybridContextListener) activity).hybridRefresh();
            }
            // The cast relies on the resumed Activity being a LifeCycleListener, as the Context
            // registered in doAction had to be; the null check handles a null activity.
            LifeCycleListener listener = (LifeCycleListener)activity;
            if (listener != null) {
                listener.removeListener(this);
            }
        }
    }

}
