package com.valsaro.android.ads.helper;

import java.util.concurrent.ExecutorService;

/**
 * The executor ad work runs on.
 */
public interface AdsExecutorServiceHelper {
    ExecutorService getExecutorService();
}
