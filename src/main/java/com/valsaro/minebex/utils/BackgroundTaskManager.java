package com.valsaro.minebex.utils;

import android.util.Log;

import com.valsaro.minebex.event.AppFallAsleepEvent;
import com.valsaro.minebex.event.AppWakeUpEvent;
import com.valsaro.minebex.event.CancelTasksEvent;
import com.valsaro.minebex.event.ResumeTasksEvent;

import de.greenrobot.event.EventBus;

/**
 * Debug builds' task manager: once started, it turns the app's sleep and wake events
 * (AppStateMonitor) into CancelTasksEvent and ResumeTasksEvent, so delayed tasks stop while the
 * app is in the background and run again when it comes back, and logs each change.
 */
public class BackgroundTaskManager {

    private static final String TAG = "BackgroundTaskManager";

    private static BackgroundTaskManager instance;

    private boolean started;

    protected BackgroundTaskManager() {
    }

    public static synchronized BackgroundTaskManager getInstance() {
        if (instance == null) {
            instance = new BackgroundTaskManager();
        }
        return instance;
    }

    /** Registers on the EventBus once; later calls do nothing. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(AppFallAsleepEvent event) {
        log("app asleep, cancelling delayed tasks");
        EventBus.getDefault().post(new CancelTasksEvent());
    }

    public void onEventMainThread(AppWakeUpEvent event) {
        log("app awake, resuming delayed tasks");
        EventBus.getDefault().post(new ResumeTasksEvent());
    }

    protected void log(String message) {
        Log.d(TAG, message);
    }
}
