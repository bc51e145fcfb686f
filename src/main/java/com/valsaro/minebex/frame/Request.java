package com.valsaro.minebex.frame;

import com.valsaro.minebex.net.ApiRequestListener;

/**
 * A request the list pages of the frame send: they give it a listener and say how its progress
 * shows, then queue it.
 */
public interface Request<T> {

    Request<T> setRequestListener(ApiRequestListener<T> listener);

    Request<T> setLoadingType(int loadingType);

    boolean isFinish();
}
