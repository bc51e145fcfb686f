/*
 * Schedules and times start-up modules built by LaunchModuleFactory for one activity. runModule
 * builds the module for a mode and runs it at once on the calling thread inside a TimedRunnable.
 * runIdle builds the MODE_IDLE module and defers it through the window's decor view and then the
 * handler.
 */
package com.valsaro.minebex.compat.launch;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.compat.launch.module.LaunchModuleFactory;
import com.valsaro.minebex.utils.NoLeakHandler;

import java.lang.ref.WeakReference;

public class LaunchPoster {
    public static final int MODE_IMMEDIATE = 1;
    public static final int MODE_DELAYED = 2;
    public static final int MODE_IDLE = 4;
    public static final int MODE_BACKGROUND = 8;

    private NoLeakHandler handler;
    private WeakReference<View> decorView;
    private Activity activity;

    /**
     * Both arguments are required. The decor view is read right away, so the activity's window
     * must already exist.
     */
    public LaunchPoster(Activity activity, NoLeakHandler handler) {
        if (activity == null || handler == null)
            throw new IllegalArgumentException("The activity and handler must not be null.");
        this.handler = handler;
        this.activity = activity;
        this.decorView = new WeakReference<>(activity.getWindow().getDecorView());
    }

    /**
     * The task is posted twice: the outer runnable waits in the decor view's queue, and only when
     * that runnable runs is the timed task posted to the handler. If the view has been collected
     * or the handler is null, the task is dropped without notice.
     */
    public void postViaDecorView(final Runnable task) {
        if (decorView != null && decorView.get() != null && handler != null) {
            decorView.get().post(new Runnable() {
                @Override
                public void run() {
                    handler.post(new TimedRunnable(task));
                }
            });
        }

    }

    public static void runModule(int mode, Activity activity) {
        new TimedRunnable(LaunchModuleFactory.create(mode, activity)).run();
    }

    public void runIdle() {
        postViaDecorView(LaunchModuleFactory.create(MODE_IDLE, activity));
    }
}
