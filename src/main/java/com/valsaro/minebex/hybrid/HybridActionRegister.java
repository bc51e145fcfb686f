/*
 * Gives web content a signed session payload, showing the login screen first if needed. A
 * logged-in user gets the payload at once. Otherwise the callback is kept in mCallback, the login
 * screen is started with request code 1001, and this object registers for activity results if the
 * host supports it. onActivityResult then answers when login returns RESULT_OK. generateResult
 * gathers session, server time, device id and user id, signs them and returns them as text.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.net.RequestParams;
import com.valsaro.minebex.utils.ActivityLauncher;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;

import org.json.JSONObject;

@HyDefine(desc = "注册(和登录效果一样)",
        log = "2017年7月11日",
        maintainer = "jie.sun")
@HyParamDefine(param = {})
@HyResultDefine(resp = {
        @ParamsDefine(desc = "结果", name = "", necessary = true, type = "String")
})
public class HybridActionRegister implements HybridAction, LifeCycle.OnActivityResultListener {
    // Callback held across the login round trip; it is set only on the logged-out path.
    private HybridActionCallback mCallback;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        if (AccountManager.isLogin()) {
            hybridActionCallback.actionDidFinish(null, generateResult());
        } else {
            mCallback = hybridActionCallback;
            Intent intent = ActivityLauncher.getLoginIntent(context);
            intent.putExtra("user_event", 1);
            ((Activity) context).startActivityForResult(intent, 1001);
            if (context instanceof LifeCycleListener) {
                ((LifeCycleListener) context).addListener(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK combined with request code 1001 answers the caller; every other result or
        // code is ignored here.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1001:
                        if (mCallback != null) {
                            mCallback.actionDidFinish(null, generateResult());
                        }
                        break;
                }
                break;
        }
    }

    // Builds comma-joined quoted pairs without enclosing braces. For example, session abc, ts
    // 1000, udid u1 and uid 7 give "session":"abc","ts":1000,"udid":"u1","uid":"7","sign":"...".
    // ts is unquoted and uid is quoted.
    private String generateResult() {
        StringBuilder sb = new StringBuilder();
        RequestParams params = new RequestParams();
        //sessionId
        String session = PreferenceUtils.getString(AppGlobals.getApplication(), "minebex_pref_session");
        sb.append("\"session\":\"").append(session).append("\"");
        // The same four values also go into params, because params' query string is the input that
        // gets signed; the sign itself is never added to params.
        params.put("session", session);
        //服务器时间
        long ts = DateUtils2.getServerTime(0);
        sb.append(",\"ts\":").append(ts);
        params.put("ts", String.valueOf(ts));
        //udid
        String udid = DeviceUtils.getUdid(AppGlobals.getApplication());
        sb.append(",\"udid\":\"").append(udid).append("\"");
        params.put("udid", udid);
        //uid
        int uid = AccountManager.getUser() == null ? 0 : AccountManager.getUser().mUId;
        sb.append(",\"uid\":\"").append(uid).append("\"");
        params.put("uid", String.valueOf(uid));
        //sign
        String signStr = params.toQueryString(true);
        boolean uploadSignLog = true;
        String encryptStr = SecurityUtils.sign(signStr, uploadSignLog);
        sb.append(",\"sign\":\"").append(encryptStr).append("\"");

        return sb.toString();
    }
}
