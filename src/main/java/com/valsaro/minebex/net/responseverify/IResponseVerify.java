/*
 * Handler for one error code: getCode gives the key it is registered under, and verify returns
 * true once it has dealt with the parsed body.
 */
package com.valsaro.minebex.net.responseverify;

import android.content.Context;

import com.valsaro.minebex.net.CodeData;

/**
 * 验证请求结果，如果有错误的情况要做处理
 */
public interface IResponseVerify {

    String getCode();

    boolean verify(CodeData codeData, Context context);
}
