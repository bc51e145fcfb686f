/*
 * Forwards a log line from front-end code to native logging by level. doAction reads tag, level
 * and msg and drops the call when level or msg is empty. ERROR entries go to
 * WeexAnalyser.collectException with the instance id and error code, WARN and TRACK go to the
 * matching Logger methods, and any other level goes to debug.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.log.Logger;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.annotation.HyDefine;
import com.valsaro.minebex.annotation.HyParamDefine;
import com.valsaro.minebex.annotation.HyResultDefine;
import com.valsaro.minebex.annotation.ParamsDefine;
import com.valsaro.minebex.weex.utils.WeexAnalyser;

import org.json.JSONObject;

/**
 * 提供前端的日志打印
 */
@HyDefine(maintainer = "pat.evans", log = "2020年02月04日", desc = "前端日志记录")
@HyParamDefine(param = {
        @ParamsDefine(name = "tag", necessary = true, type = "String", desc = "日志tag"),
        @ParamsDefine(name = "level", necessary = true, type = "String", desc = "日志level"),
        @ParamsDefine(name = "msg", necessary = true, type = "String", desc = "日志内容"),
        @ParamsDefine(name = "code", necessary = false, type = "String", desc = "错误日志errorCode")
})
@HyResultDefine(resp = {
})
public class HybridActionWeexLog implements HybridAction {


    // Keys read from the request JSON.
    private static final String LOG_TAG = "tag";
    private static final String LOG_LEVEL = "level";
    private static final String LOG_MSG = "msg";
    private static final String LOG_ERROR_CEDE = "code";


    // Levels are compared case-sensitively with equals, so "error" falls through to debug; INFO is
    // not matched on its own and is logged at debug by the final branch.
    private static final String LOG_LEVEL_INFO = "INFO";
    private static final String LOG_LEVEL_WARN = "WARN";
    private static final String LOG_LEVEL_TRACK = "TRACK";
    private static final String LOG_LEVEL_ERROR = "ERROR";


    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridActionCallback hybridActionCallback) {
        // tag starts empty so a null request still has a tag; level and msg stay null, which the
        // check below rejects.
        String tag = "";
        String level = null;
        String msg = null;

        try {
            if (jsonObject != null) {
                tag = jsonObject.optString(LOG_TAG);
                level = jsonObject.optString(LOG_LEVEL);
                msg = jsonObject.optString(LOG_MSG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both level and msg are required; for example, {"level":"WARN"} logs nothing.
        if (!TextUtils.isEmpty(level) && !TextUtils.isEmpty(msg)) {
            if (LOG_LEVEL_ERROR.equals(level)) {
                // A missing code is reported as "100", and the instance id comes from
                // weex_instance_id, empty when absent.
                WeexAnalyser.collectException(jsonObject.optString("weex_instance_id"),msg,jsonObject.optString(LOG_ERROR_CEDE,"100"), tag);
            } else if (LOG_LEVEL_WARN.equals(level)) {
                Logger.get(tag).warn(msg);
            } else if (LOG_LEVEL_TRACK.equals(level)) {
                Logger.get(tag).track(msg);
            } else {
                Logger.get(tag).debug(msg);
            }
        }
    }
}
