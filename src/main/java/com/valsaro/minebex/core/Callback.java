package com.valsaro.minebex.core;

/**
 * Learns how an Action went: its result or its error, then that it is over.
 */
public interface Callback {

    void onSuccess(Action action, Object result);

    default void onError(Action action, Throwable error) {
        // Callers that only care about results leave errors alone.
    }

    default void onComplete() {
        // Callers that do not need the end of the action leave it alone.
    }
}
