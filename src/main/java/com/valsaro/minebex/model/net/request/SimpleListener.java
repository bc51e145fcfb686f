package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.net.ApiRequestListener;

/**
 * An ApiRequestListener for callers that handle only some of the three callbacks; the others
 * do nothing.
 */
public abstract class SimpleListener<T> implements ApiRequestListener<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onComplete() {
    }
}
