package com.valsaro.minebex.utils.remind;

/** The outcome of a reminder request: onSuccess or onError, then onComplete. */
public interface RemindCallback<T> {

    void onSuccess(T data);

    void onError(Throwable e);

    void onComplete();
}
