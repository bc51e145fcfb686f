/*
 * Fallback check that the verify manager runs when no code handler returns true; returning true
 * marks the error as handled.
 */
package com.valsaro.minebex.net.responseverify;

import android.content.Context;

import com.valsaro.minebex.net.ApiError;

/**
 * 如果IResponseVerify处理之后没有拦截，则继续调用后续的验证
 */
public abstract class ResponseVerifyInterceptor {
    public abstract boolean intercept(String body, ApiError apiError, Context context);
}
