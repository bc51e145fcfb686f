package com.valsaro.beishop.bdbase;

/**
 * Callbacks for a host's start, stop and destroy stages.
 */
public interface HostLifeCycleListener {
    void onHostStart();

    void onHostStop();

    void onHostDestroy();
}
