/*
 * Returns a signed session string to a web page, opening the login screen first if the user is not
 * logged in. A user who is already logged in gets the result at once. Otherwise the callback is
 * stored, LoginActivity is launched by class name with request code 1001, and the action registers
 * for activity results. onActivityResult then replies with the result on RESULT_OK, or with a
 * failure otherwise.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.LifeCycle;
import com.valsaro.android.hbhybrid.LifeCycleListener;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.net.RequestParams;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;

import org.json.JSONObject;

@HyDefine(desc = "用于打开客户端的登录提交", log = "", maintainer = "dev.alpha")
@HyParamDefine(param = {

})
@HyResultDefine(resp = {
        @ParamsDefine(desc = "", necessary = false, type = "String", name = "data"),
})
public class HybridActionLogin implements HybridAction, LifeCycle.OnActivityResultListener {
    // Set only when the login screen is launched; while it is null, onActivityResult ignores every
    // result.
    private HybridActionCallback mCallback;

    @Override
    public void doAction(JSONObject data, WebView view, Context activity, HybridActionCallback c) {
        if (AccountManager.isLogin()) {
            c.actionDidFinish(null, generateResult());
        } else {
            this.mCallback = c;
            Intent intent = new Intent();
            // The login screen is named by a string, so it must keep this exact fully qualified
            // class name for the launch to resolve.
            intent.setClassName(activity.getPackageName(), "com.valsaro.beishop.mine.account.activity.LoginActivity");
            ((Activity) activity).startActivityForResult(intent, 1001);
            // Registration makes the host activity forward onActivityResult here; without it the
            // stored callback is never answered.
            if (activity instanceof LifeCycleListener) {
                ((LifeCycleListener) activity).addListener(this);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallback == null) {
            return;
        }
        // A cancelled login, or a result under another request code, both report failure.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            mCallback.actionDidFinish(null, generateResult());
        } else {
            mCallback.actionDidFinish(HybridActionError.getFailedError(), null);
        }

    }

    /**
     * Builds the login result string together with a signature over the same values.
     */
    private String generateResult() {
        // Builds a comma-joined list of "key":"value" pairs with no surrounding braces, for
        // example "session":"s1",…,"uid":"7","sign":"…".
        StringBuilder result = new StringBuilder();

        RequestParams requestParams = new RequestParams();
        String session = PreferenceUtils.getString(AppGlobals.getApplication(), "minebex_pref_session");
        result.append("\"session\":\"" + session + "\"");
        // Each value goes both into the text and into requestParams, and the final sign is
        // computed over requestParams' query string, so the two must be changed together.
        requestParams.put("session", session);
        long time = DateUtils2.getServerTime(0L);
        result.append("").append(time);
        requestParams.put("", String.valueOf(time));
        String udid = DeviceUtils.getUdid(AppGlobals.getApplication());
        result.append(",\"udid\":\"" + udid + "\"");
        requestParams.put("udid", udid);
        // With no user object, uid is 0 in both the text and the signed parameters.
        int uid = AccountManager.getUser() == null ? 0 : AccountManager.getUser().mUId;
        result.append(",\"uid\":\"" + uid + "\"");
        requestParams.put("uid", String.valueOf(uid));
        result.append(",\"sign\":\"" + SecurityUtils.sign(requestParams.toQueryString(true), true) + "\"");

        return result.toString();
    }
}
