package com.valsaro.minebex.weex.module;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridBridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * "hybrid" module: lets a Weex page call the same HybridAction* actions as a web page. The
 * callback gets {"result": ...} on success or {"error": {"code", "message"}} on failure.
 */
public class HBHybrid extends WXModule {

    public void call(String target, String params, final JSCallback callback) {
        Context context = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
        HybridAction action = HybridBridge.getHybridAction(target);
        if (context == null || action == null) {
            reply(callback, HybridActionError.getFailedError(), null);
            return;
        }
        JSONObject data;
        try {
            data = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            reply(callback, HybridActionError.getInvalidParamError(), null);
            return;
        }
        try {
            action.doAction(data, null, context, new HybridActionCallback() {
                @Override
                public void actionDidFinish(HybridActionError error, Object result) {
                    reply(callback, error, result);
                }
            });
        } catch (Throwable e) {
            reply(callback, HybridActionError.getFailedError(), null);
        }
    }

    private static void reply(JSCallback callback, HybridActionError error, Object result) {
        if (callback == null) {
            return;
        }
        Map<String, Object> answer = new HashMap<>();
        if (error != null) {
            Map<String, Object> errorMap = new HashMap<>();
            errorMap.put("code", error.code);
            errorMap.put("message", error.message);
            answer.put("error", errorMap);
        } else {
            answer.put("result", result == null ? null : result.toString());
        }
        callback.invoke(answer);
    }
}
