/*
 * Stand-in for Alipay's authorisation SDK (com.alipay.sdk.app.AuthTask). Alipay is not part of
 * this build: every authorisation comes back not granted, with the result status Alipay gives when
 * the user cancels ("6001") and no auth code.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    /** Alipay's status for an authorisation the user cancelled: nothing was granted. */
    public static final String RESULT_STATUS_CANCELED = "6001";

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_STATUS_CANCELED);
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
