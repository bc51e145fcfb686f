/*
 * Gives ApiRequestListener empty onStart, onError and onComplete, so subclasses override only what
 * they need.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.net.ApiRequestListener;

/**
 * 交易RequestListener，统一部分方法的实现
 */
public abstract class TradeRequestListener<T> implements ApiRequestListener<T> {

    public void onStart(){}

    @Override
    public void onError(Exception e){}

    @Override
    public void onComplete(){}
}
