package com.valsaro.minebex.weex.utils;

import android.util.Log;

import com.minebex.android.reporter.ReporterManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects Weex page exceptions into the log reports (type "log", level ERRR), with the
 * instance id, error code and message, and the tag the page logged under.
 */
public class WeexAnalyser {

    private static final String TAG = "WeexException";
    private static final String PRODUCT = "marvin3";

    public static void collectException(String instanceId, String msg, String errCode) {
        collectException(instanceId, msg, errCode, TAG);
    }

    public static void collectException(String instanceId, String msg, String errCode, String tag) {
        Log.e(TAG, "instance " + instanceId + " error " + errCode + ": " + msg);
        Map<String, Object> report = new HashMap<>();
        report.put("tag", tag == null || tag.isEmpty() ? TAG : tag);
        report.put("level", "ERRR");
        report.put("timestamp", System.currentTimeMillis());
        report.put("content", msg == null ? "" : msg);
        report.put("weex_instance_id", instanceId == null ? "" : instanceId);
        report.put("error_code", errCode == null ? "" : errCode);
        ReporterManager.getInstance().report("log", report, PRODUCT);
    }
}
