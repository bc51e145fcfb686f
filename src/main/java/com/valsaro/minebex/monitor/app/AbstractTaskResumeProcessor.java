package com.valsaro.minebex.monitor.app;

import android.os.SystemClock;
import android.util.Log;

import com.valsaro.minebex.event.AppFallAsleepEvent;
import com.valsaro.minebex.event.AppWakeUpEvent;

/**
 * Stops a repeating background task while the app sleeps and starts it again when the app wakes
 * (AppStateMonitor's events, once registered on the EventBus).
 */
public abstract class AbstractTaskResumeProcessor {

    private static final String TAG = "TaskResume";

    private long mAsleepAt;

    protected abstract void restartTask();

    protected abstract void stopTask();

    protected abstract boolean isTaskStopped();

    /** The task's interval, in ms. */
    protected abstract long getInternalTime();

    protected abstract String getTaskName();

    public void onEventMainThread(AppFallAsleepEvent event) {
        mAsleepAt = SystemClock.elapsedRealtime();
        if (!isTaskStopped()) {
            stopTask();
            Log.d(TAG, getTaskName() + " stopped");
        }
    }

    public void onEventMainThread(AppWakeUpEvent event) {
        if (isTaskStopped()) {
            long slept = mAsleepAt > 0 ? SystemClock.elapsedRealtime() - mAsleepAt : 0;
            restartTask();
            Log.d(TAG, getTaskName() + " restarted after " + slept + " ms asleep (interval "
                    + getInternalTime() + " ms)");
        }
    }
}
