/*
 * Lets a web page hear when its host Activity comes back to the foreground. doAction registers
 * this object as a lifecycle listener and keeps the callback. Each later onResume reports "resume"
 * through that callback, while pauses report nothing.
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

@HyDefine(desc = "页面回来时的回调",
        log = "2020年3月17日",
        maintainer = "dev.three")
@HyParamDefine(param = {})
@HyResultDefine(resp = {})
public class HybridActionShowPage implements HybridAction, LifeCycle.OnResumeListener, LifeCycle.OnPauseListener {

    // Set only when the context supports lifecycle listeners. Otherwise it stays null and onResume
    // does nothing.
    private HybridActionCallback mCallback;

    @Override
    public void doAction(JSONObject params, WebView webview, Context activity, HybridActionCallback callback) {
        // doAction itself returns no result; the callback fires only on resume, and can fire once
        // per resume.
        if (activity instanceof LifeCycleListener) {
            ((LifeCycleListener) activity).addListener(this);
            mCallback = callback;
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (mCallback != null) {
            mCallback.actionDidFinish(null, "resume");
        }
    }

    @Override
    public void onPause(Activity activity) {

    }

}
