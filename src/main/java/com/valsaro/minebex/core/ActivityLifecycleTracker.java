package com.valsaro.minebex.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered with the Application, it reports every activity's life to ActivityTracker.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();

    public static ActivityLifecycleTracker getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityTracker.getInstance().onCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityTracker.getInstance().onStarted();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityTracker.getInstance().onResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The paused activity stays current until another one resumes.
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityTracker.getInstance().onStopped();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Nothing of the activity's state is kept here.
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityTracker.getInstance().onDestroyed(activity);
    }
}
