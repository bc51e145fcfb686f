/*
 * Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask). Alipay is not part of this
 * build: every payment comes back unpaid, with the result status Alipay gives when the user
 * cancels ("6001"). Only a test may set another answer, through setResultStatusForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Alipay's status for a payment the user cancelled: nothing was paid. */
    public static final String RESULT_STATUS_CANCELED = "6001";

    private static volatile String resultStatusForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the status the next payments return; null restores "unpaid". */
    public static void setResultStatusForTest(String resultStatus) {
        resultStatusForTest = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status = resultStatusForTest;
        if (status == null) {
            result.put("resultStatus", RESULT_STATUS_CANCELED);
            result.put("memo", "用户中途取消");
            result.put("result", "");
        } else {
            result.put("resultStatus", status);
            result.put("memo", "");
            result.put("result", "");
        }
        return result;
    }
}
