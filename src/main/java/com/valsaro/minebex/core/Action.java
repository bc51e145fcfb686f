package com.valsaro.minebex.core;

/**
 * Something the app can do when asked by a beibeiaction:// url, with parameters of type P.
 */
public interface Action<P> {

    /**
     * Does the action; its result, error and end go to callback (which may be null).
     */
    void perform(P params, Callback callback);
}
