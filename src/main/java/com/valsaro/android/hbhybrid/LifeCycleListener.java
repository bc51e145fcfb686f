package com.valsaro.android.hbhybrid;

/**
 * A host (Activity or Fragment) that forwards its events to registered LifeCycle objects.
 */
public interface LifeCycleListener {

    void addListener(LifeCycle lifeCycle);

    void removeListener(LifeCycle lifeCycle);
}
