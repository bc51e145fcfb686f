/*
 * Tracks whether the app has a started activity and turns changes into EventBus events. The
 * singleton is fed onActivityStarted and onActivityStopped; each call recomputes the state from a
 * weak reference to the latest started activity and, on a change, schedules a check on a
 * NoLeakHandler. Waking up posts AppWakeUpEvent at once, falling asleep posts AppFallAsleepEvent
 * only after 80 seconds, and a change arriving while a check is pending cancels it.
 */
package com.valsaro.minebex.monitor.app;

import android.app.Activity;
import android.os.Message;

import com.minebex.log.Logger;
import com.valsaro.minebex.event.AppFallAsleepEvent;
import com.valsaro.minebex.event.AppWakeUpEvent;
import com.valsaro.minebex.utils.NoLeakHandler;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class AppStateMonitor implements NoLeakHandler.MessageHandler {

    private static final String TAG = "a";

    private static final int MSG_CHECK = 1;

    // 距离界面活动停止 多久之后 标记为睡眠状态
    private static final long SLEEP_DELAY_MS = 80000L;

    private WeakReference<Activity> activityRef;
    private NoLeakHandler handler;

    /**
     * Starts asleep, so the first started activity counts as a change and posts a wake-up event.
     */
    private AppState state = AppState.FALL_ASLEEP;

    private AppStateMonitor() {
        handler = new NoLeakHandler(this);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_CHECK) {
            dispatchStateEvent();
        }
    }

    public void onActivityStarted(Activity activity) {
        if(activityRef!=null){
            activityRef.clear();
        }
        activityRef = new WeakReference<>(activity);

        if (updateState()) {
            Logger.get("App_Sleep_Tag").log(TAG, "app state changed -> send sendNotifyEvent");
            scheduleNotify();
        }

    }

    public void onActivityStopped(Activity activity) {
        if(activityRef!=null){
            Activity gav = activityRef.get();
            // Only the activity currently held is cleared; stopping an older one, as when a new
            // activity starts before the old one stops, leaves the state awake.
            if(gav == activity){
                activityRef.clear();
            }
        }
        if (updateState()) {
            scheduleNotify();
        }
    }

    private boolean updateState() {
        AppState oldState = state;
        AppState newState =
                activityRef != null && activityRef.get() != null ? AppState.WEAK_UP : AppState.FALL_ASLEEP;

        state = newState;

        return oldState != newState;
    }

    private void scheduleNotify() {
        // Example: stopping the last activity queues a sleep check for 80 s; starting one again 10
        // s later finds it pending and removes it, so neither event is posted.
        if (handler.hasMessages(MSG_CHECK)) {
            // 如果已经进入等待发布通知的状态 则取消这次
            handler.removeMessages(MSG_CHECK);
        } else {
            if (state == AppState.WEAK_UP) {
                handler.sendEmptyMessage(MSG_CHECK);
            } else if (state == AppState.FALL_ASLEEP) {
                handler.sendEmptyMessageDelayed(MSG_CHECK, SLEEP_DELAY_MS);
            }
        }
    }

    /**
     * Reads the state when the message is delivered, not when it was queued.
     */
    private void dispatchStateEvent() {
        if (state == AppState.WEAK_UP) {
            EventBus.getDefault().post(new AppWakeUpEvent());
        } else if (state == AppState.FALL_ASLEEP) {
            EventBus.getDefault().post(new AppFallAsleepEvent());
        }
    }

    public boolean isFallenAsleep() {
        return state == AppState.FALL_ASLEEP;
    }

    /** True while the latest started activity has not stopped. */
    public boolean isForeground() {
        return state == AppState.WEAK_UP;
    }

    private static class InstanceHolder {
        private static final AppStateMonitor INSTANCE = new AppStateMonitor();
    }

    public static AppStateMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
