package com.valsaro.minebex.actmgr;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.valsaro.minebex.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open pages in order and holds them to the policy: when a page opens, the oldest
 * pages of its class beyond getLimitCount, then the oldest pages beyond getMaxCount, are finished
 * (where the policy's canFinish allows; a keep-stack page ends the search). closeToMarkPage goes back
 * to the page marked by H5.
 */
public final class ActionManager {

    private static final List<WeakReference<Activity>> sActivities = new ArrayList<>();
    private static BaseActivityPolicy sPolicy;

    private ActionManager() {
    }

    public static void init(Application application, BaseActivityPolicy policy) {
        sPolicy = policy;
        ActivityManagerUtils.init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (sActivities) {
                    sActivities.add(new WeakReference<>(activity));
                }
                applyPolicy(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (sActivities) {
                    for (int i = sActivities.size() - 1; i >= 0; i--) {
                        Activity item = sActivities.get(i).get();
                        if (item == null || item == activity) {
                            sActivities.remove(i);
                        }
                    }
                }
            }
        });
    }

    /** The live pages, oldest first. */
    private static List<Activity> liveActivities() {
        List<Activity> list = new ArrayList<>();
        synchronized (sActivities) {
            for (WeakReference<Activity> ref : sActivities) {
                Activity activity = ref.get();
                if (activity != null && !activity.isFinishing()) {
                    list.add(activity);
                }
            }
        }
        return list;
    }

    private static boolean keepsStack(Activity activity) {
        return activity instanceof BaseActivity && ((BaseActivity) activity).mIsKeepStack;
    }

    private static void applyPolicy(Activity opened) {
        BaseActivityPolicy policy = sPolicy;
        if (policy == null || !policy.isEnabled()) {
            return;
        }
        List<Activity> live = liveActivities();
        // Pages of the opened page's class, newest first: those past the limit go.
        int limit = policy.getLimitCount(opened);
        List<Activity> sameClass = new ArrayList<>();
        for (int i = live.size() - 1; i >= 0; i--) {
            Activity activity = live.get(i);
            if (keepsStack(activity)) {
                break;
            }
            if (activity.getClass() == opened.getClass()) {
                sameClass.add(activity);
            }
        }
        for (int i = limit; i < sameClass.size(); i++) {
            Activity activity = sameClass.get(i);
            if (activity != opened && policy.canFinish(activity)) {
                activity.finish();
            }
        }
        // All pages, oldest first, while there are more than the maximum.
        live = liveActivities();
        int excess = live.size() - policy.getMaxCount();
        for (int i = 0; i < live.size() && excess > 0; i++) {
            Activity activity = live.get(i);
            if (keepsStack(activity)) {
                break;
            }
            if (activity != opened && policy.canFinish(activity)) {
                activity.finish();
                excess--;
            }
        }
    }

    /** Finishes the pages above the newest page H5 marked (setIsCursor(true)); none when none is marked. */
    public static void closeToMarkPage(Context context) {
        List<Activity> live = liveActivities();
        int mark = -1;
        for (int i = live.size() - 1; i >= 0; i--) {
            Activity activity = live.get(i);
            if (activity instanceof BaseActivity && ((BaseActivity) activity).isCursor()) {
                mark = i;
                break;
            }
        }
        if (mark < 0) {
            return;
        }
        for (int i = live.size() - 1; i > mark; i--) {
            live.get(i).finish();
        }
    }
}
