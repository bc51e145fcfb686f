package com.valsaro.beishop.bdbase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * ActivityLifecycleCallbacks that ignore every callback, so a subclass overrides only those it
 * needs.
 */
public class LifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // ignored unless overridden
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // ignored unless overridden
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // ignored unless overridden
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // ignored unless overridden
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // ignored unless overridden
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // ignored unless overridden
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // ignored unless overridden
    }
}
