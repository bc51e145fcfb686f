package com.valsaro.minebex.core;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Knows the app's live activities, which is on top, which is in front and whether the app is in
 * the foreground. ActivityLifecycleTracker keeps it up to date.
 */
public class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private WeakReference<Activity> current;
    private int startedCount;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    synchronized void onCreated(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    synchronized void onStarted() {
        startedCount++;
    }

    synchronized void onResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    synchronized void onStopped() {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    synchronized void onDestroyed(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
        if (current != null && current.get() == activity) {
            current = null;
        }
    }

    /**
     * The activity the user sees or last saw, or null.
     */
    public synchronized Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }

    /**
     * The most recently created activity that is still alive, or null.
     */
    public synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    /**
     * True while at least one activity is started.
     */
    public synchronized boolean isForeground() {
        return startedCount > 0;
    }
}
