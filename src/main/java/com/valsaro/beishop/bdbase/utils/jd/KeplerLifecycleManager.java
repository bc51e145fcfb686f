/*
 * Tracks activity lifecycle events for the whole app as a singleton. It forwards create and
 * destroy events of registered activity classes to an ActivityLifecyle listener. It also keeps a
 * set of the simple class names of activities that were created and not yet destroyed. Listeners
 * are keyed by fully qualified class name while hasActivity queries by simple name, so callers
 * must use the matching form. Only onActivityCreated and onActivityDestroyed do any work.
 */
package com.valsaro.beishop.bdbase.utils.jd;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.alibcwebview.container.AlibcWebViewActivity;
import com.kepler.jd.sdk.KeplerBackActivity;

import java.util.HashMap;
import java.util.HashSet;

public class KeplerLifecycleManager implements Application.ActivityLifecycleCallbacks {

    public static KeplerLifecycleManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * These are the values put under STAGE_KEY in bundles sent to AlibcWebViewActivity listeners;
     * only STAGE_CREATE and STAGE_DESTROY are sent here.
     */
    public static String STAGE_KEY = "stage";
    public static String STAGE_CREATE = "create";
    public static String STAGE_START = "start";
    public static String STAGE_RESUME = "resume";
    public static String STAGE_PAUSE = "pause";
    public static String STAGE_STOP = "stop";
    public static String STAGE_DESTROY = "destory";

    /**
     * Created lazily by getLifecycles; maps a fully qualified class name to its one listener.
     */
    private HashMap<String, ActivityLifecyle> lifecycles;
    /**
     * Holds simple names, so classes with equal simple names in different packages share one
     * entry, and names are not counted per instance.
     */
    private HashSet<String> activityNames;

    public HashMap<String, ActivityLifecyle> getLifecycles() {
        if (lifecycles == null) {
            lifecycles = new HashMap<>();
        }
        return lifecycles;
    }

    /**
     * Takes a simple class name such as "KeplerBackActivity", not the qualified name that register
     * uses.
     */
    public boolean hasActivity(String name) {
        if (getActivityNames().contains(name)) {
            return true;
        }
        return false;
    }

    private HashSet<String> getActivityNames() {
        if (activityNames == null) {
            activityNames = new HashSet<>();
        }
        return activityNames;
    }

    private KeplerLifecycleManager() {

    }

    /**
     * Keeps the first listener for a class. A later register with another listener is ignored
     * until unregister removes the first.
     */
    public void register(String className, ActivityLifecyle lifecycle) {
        if (getLifecycles().get(className) == null) {
            getLifecycles().put(className, lifecycle);
        }
    }

    public void unregister(String className) {
        if (getLifecycles().get(className) != null) {
            getLifecycles().remove(className);
        }
    }

    /**
     * A registered KeplerBackActivity gets the framework's savedInstanceState as its stage, which
     * is null on a fresh start and carries no STAGE_KEY. A registered AlibcWebViewActivity gets a
     * new bundle whose stage is create, and registered classes of any other type get nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (getLifecycles().get(activity.getClass().getName()) != null) {
            ActivityLifecyle lifecycle = getLifecycles().get(activity.getClass().getName());
            if (activity instanceof KeplerBackActivity) {
                lifecycle.onStageChanged(activity, bundle);
            }
            if (activity instanceof AlibcWebViewActivity) {
                Bundle stageBundle = new Bundle();
                stageBundle.putString(STAGE_KEY, STAGE_CREATE);
                lifecycle.onStageChanged(activity, stageBundle);
            }
        }

        // Recorded for every created activity, registered or not.
        if (!getActivityNames().contains(activity.getClass().getSimpleName())) {
            getActivityNames().add(activity.getClass().getSimpleName());
        }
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
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * Only AlibcWebViewActivity listeners hear about destruction; KeplerBackActivity listeners get
     * no destroy stage.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (getLifecycles().get(activity.getClass().getName()) != null) {
            ActivityLifecyle lifecycle = getLifecycles().get(activity.getClass().getName());
            if (activity instanceof AlibcWebViewActivity) {
                Bundle stageBundle = new Bundle();
                stageBundle.putString(STAGE_KEY, STAGE_DESTROY);
                lifecycle.onStageChanged(activity, stageBundle);
            }
        }

        // The name is dropped on the first destroy, so with two live instances of one class,
        // hasActivity returns false after either one ends.
        if (getActivityNames().contains(activity.getClass().getSimpleName())) {
            getActivityNames().remove(activity.getClass().getSimpleName());
        }
    }


    /**
     * INSTANCE is built when getInstance first loads SingletonHolder, which class loading does
     * exactly once.
     */
    private static class SingletonHolder {
        private static KeplerLifecycleManager INSTANCE = new KeplerLifecycleManager();
    }
}
