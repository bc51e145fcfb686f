/*
 * Decides whether a failed response has been dealt with: first by the handler registered for the
 * error's code, then by one optional interceptor. Handlers live in a static map keyed by their
 * code, created on the first registration; registering a second handler with the same code
 * replaces the first. The result is false when neither step claims the error.
 */
package com.valsaro.minebex.net.responseverify;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiError;
import com.valsaro.minebex.net.CodeData;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.HashMap;

/**
 * 验证请求错误处理的管理类
 */
public class ResponseVerifyManager {

    static HashMap<String, IResponseVerify> verifiers;
    static ResponseVerifyInterceptor interceptor;

    public static void register(IResponseVerify responseVerify) {
        if (verifiers == null) {
            verifiers = new HashMap<>();
        }
        verifiers.put(responseVerify.getCode(), responseVerify);
    }

    public static void setInterceptor(ResponseVerifyInterceptor interceptor) {
        ResponseVerifyManager.interceptor = interceptor;
    }

    public static boolean verify(String body, ApiError apiError, Context context) {
        // The interceptor runs only when this returns false, which includes no matching handler
        // and a body that does not parse.
        if (verifyByCode(body, apiError, context)) {
            return true;
        }
        if (verifyByInterceptor(body, apiError, context)) {
            return true;
        }
        return false;
    }

    private static boolean verifyByCode(String body, ApiError apiError, Context context) {
        // With no handlers or no context, code-based handling is skipped and the interceptor
        // decides.
        if (verifiers == null || verifiers.isEmpty() || context == null) {
            return false;
        }

        if (apiError != null && !TextUtils.isEmpty(body)) {
            // The body is parsed before the code lookup, so a body that does not parse returns
            // false even when a handler exists for the code.
            CodeData codeData = JsonUtils.fromJson(body, CodeData.class);
            if (codeData == null) {
                return false;
            }
            // The lookup key is the error code from apiError, not a code read from the parsed
            // body.
            if (verifiers.containsKey(apiError.err_code)) {
                return verifiers.get(apiError.err_code).verify(codeData, context);
            }
        }
        return false;
    }

    private static boolean verifyByInterceptor(String body, ApiError apiError, Context context) {
        if (interceptor != null) {
            return interceptor.intercept(body, apiError, context);
        }
        return false;
    }

}
