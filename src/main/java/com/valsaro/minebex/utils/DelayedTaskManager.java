/*
 * Keeps keyed Runnables in one process-wide manager so that EventBus events can pause and restart
 * them together. scheduleTask posts and records a task, while putTask only records it. A
 * CancelTasksEvent removes each recorded runnable from the handler, and a ResumeTasksEvent posts
 * each recorded task with a positive delay again. A resumed task waits its full delay from that
 * moment, and since tasks are never removed from the map, a resume also reposts tasks that already
 * ran.
 */
package com.valsaro.minebex.utils;

import android.os.Handler;

import com.valsaro.minebex.event.CancelTasksEvent;
import com.valsaro.minebex.event.ResumeTasksEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 延迟任务管理器，按事件统一取消或重新安排可延迟执行的任务
 */
public class DelayedTaskManager {
    private static DelayedTaskManager instance;
    private Map<String, Task> tasks = new HashMap<>();
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * posted tasks run on that thread.
     */
    private Handler handler = new Handler();

    private DelayedTaskManager() {
        EventBus.getDefault().register(this);
    }

    public static synchronized DelayedTaskManager getInstance() {
        if (instance == null) {
            instance = new DelayedTaskManager();
        }
        return instance;
    }

    public void scheduleTask(Task task) {
        // A delay of zero or less is never posted, here or on resume; the task is only recorded,
        // replacing any earlier task with the same key.
        if (task.delayMillis > 0) {
            handler.postDelayed(task.runnable, task.delayMillis);
        }
        tasks.put(task.key, task);
    }

    public void putTask(Task t) {
        if (t != null) {
            tasks.put(t.key, t);
        }
    }

    private void scheduleAll() {
        Iterator<Map.Entry<String, Task>> it = tasks.entrySet().iterator();
        while (it.hasNext()) {
            Task task = it.next().getValue();
            if (task.delayMillis > 0) {
                handler.postDelayed(task.runnable, task.delayMillis);
            }
        }
    }

    private void cancelAll() {
        Iterator<Map.Entry<String, Task>> it = tasks.entrySet().iterator();
        while (it.hasNext()) {
            Task task = it.next().getValue();
            handler.removeCallbacks(task.runnable);
        }
    }

    public void onEventMainThread(CancelTasksEvent event) {
        cancelAll();
    }

    public void onEventMainThread(ResumeTasksEvent event) {
        scheduleAll();
    }

    public static class Task {
        private String key;
        private Runnable runnable;
        private long delayMillis;

        public Task(String key, Runnable runnable, long delayMillis) {
            this.key = key;
            this.runnable = runnable;
            this.delayMillis = delayMillis;
        }
    }
}
