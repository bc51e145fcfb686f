/*
 * Handles a bridge call by reporting completion immediately with no error and no result, leaving
 * the request JSON, WebView and context untouched.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

@HyDefine(desc = "同盾设备指纹初始化（已废弃）", log = "2019年12月30日", maintainer = "alex.morgan")
@HyParamDefine(param = {})
@HyResultDefine(resp = {})
public class HybridActionBdTDDeviceInfoInit implements HybridAction {
    private WeakReference<Context> mContextWR;

    private HybridActionCallback mCallback;

    private static final int REQUEST_PERMISSION = 1001;

    private String[] permissions;

    private String mScene;

    private boolean mRequestWrite;
    @Override
    public void doAction(JSONObject data, WebView webView, Context context, final HybridActionCallback callback) {
        // The callback fires synchronously within doAction, so the page receives its answer before
        // this method returns and no other work is done.
        callback.actionDidFinish(null, null);
    }
}
