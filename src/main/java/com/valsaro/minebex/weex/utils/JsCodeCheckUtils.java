package com.valsaro.minebex.weex.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 * Checks that downloaded Weex code is a JS bundle before it is rendered: not empty and not an
 * HTML page (as an error page or a captive portal would return).
 */
public class JsCodeCheckUtils {

    private static final String TAG = "JsCodeCheck";

    public static boolean isCompliant(String bundleUrl, String jsCode) {
        if (TextUtils.isEmpty(jsCode) || TextUtils.isEmpty(jsCode.trim())) {
            Log.w(TAG, "empty bundle: " + bundleUrl);
            return false;
        }
        String head = jsCode.trim();
        head = head.substring(0, Math.min(head.length(), 256)).toLowerCase(Locale.US);
        if (head.startsWith("<!doctype") || head.startsWith("<html") || head.startsWith("<?xml")
                || head.startsWith("<head") || head.startsWith("<body")) {
            Log.w(TAG, "not a js bundle: " + bundleUrl);
            return false;
        }
        return true;
    }
}
