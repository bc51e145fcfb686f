package com.valsaro.minebex.analyse;

/** Told when a page (an Activity, or a Fragment tracked as a page or tab) starts and stops showing. */
public interface PageLifeCycleListener {
    void onPageStart(PageInfo pageInfo);

    void onPageStop(PageInfo pageInfo);
}
