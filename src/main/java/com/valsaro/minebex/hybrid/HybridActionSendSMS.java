/*
 * Opens the SMS composer pre-filled by web content and reports whether it returned RESULT_OK.
 * doAction stores the callback, registers for activity results when the host supports it, and
 * starts an ACTION_SENDTO intent with request code 1003. onActivityResult maps RESULT_OK to
 * success and any other result code to the failed error.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import org.json.JSONObject;

@HyDefine(desc = "发送短信",
        log = "2018年6月5日",
        maintainer = "jie.sun")
@HyParamDefine(param = {
        @ParamsDefine(desc = "电话号码", name = "tel", necessary = true, type = "String"),
        @ParamsDefine(desc = "短信内容", name = "content", necessary = true, type = "String")
})
@HyResultDefine(resp = {
})
public class HybridActionSendSMS implements HybridAction, LifeCycle.OnActivityResultListener {
    // Holds the callback until the composer returns; it is replaced on every doAction.
    private HybridActionCallback mCallback;

    private static final int REQUEST_CODE = 1003;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        this.mCallback = hybridActionCallback;
        if (context instanceof LifeCycleListener) {
            ((LifeCycleListener) context).addListener(this);
        }
        sendSMS(context, jsonObject);
    }


    private void sendSMS(Context context, JSONObject jsonObject) {
        // Missing tel or content default to empty strings. For example, no tel gives the URI
        // "smsto:", and tel 12345 gives "smsto:12345".
        String phone = jsonObject.optString("tel", "");
        String smsBody = jsonObject.optString("content", "");

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.putExtra("sms_body", smsBody);
        intent.setType("vnd.android-dir/mms-sms");
        intent.setData(Uri.parse("smsto:" + phone));
        // startActivityForResult needs an Activity. With any other context nothing is launched, so
        // onActivityResult is not reached for this request.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than 1003 are ignored, so results for other requests on the same
        // host fall through untouched.
        switch (requestCode) {
            case REQUEST_CODE:
                if (mCallback != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        mCallback.actionDidFinish(null, null);
                    } else {
                        mCallback.actionDidFinish(HybridActionError.getFailedError(), null);
                    }
                }
                break;
        }
    }
}
