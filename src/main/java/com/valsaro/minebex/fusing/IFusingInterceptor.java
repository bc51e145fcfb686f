package com.valsaro.minebex.fusing;

/**
 * Extra clean-up run by FusingManager when repeated start-up crashes trip the fuse, e.g. deleting
 * files that may hold the state that makes the app crash.
 */
public interface IFusingInterceptor {
    /**
     * Runs on FusingManager's worker thread.
     */
    void intercept();
}
