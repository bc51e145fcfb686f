package com.valsaro.minebex.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs tagged tasks later and again: one task per tag, on a background thread (or the main thread
 * when the task asks for it). A run that throws is tried again after the task's retry delay; a
 * repeating task otherwise runs again after its interval.
 */
public class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "TaskScheduler");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, ScheduledFuture<?>> futures = new HashMap<>();
    private final Map<String, ScheduledTask> tasks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskScheduler() {
    }

    /** Schedules the task's first run after its interval, replacing a task of the same tag. */
    public synchronized void schedule(ScheduledTask task) {
        cancel(task.tag);
        post(task, task.interval);
    }

    /** Stops the task of this tag; a run under way ends normally. */
    public synchronized void cancel(String tag) {
        ScheduledFuture<?> future = futures.remove(tag);
        tasks.remove(tag);
        if (future != null) {
            future.cancel(false);
        }
    }

    private synchronized void post(final ScheduledTask task, long delay) {
        tasks.put(task.tag, task);
        futures.put(task.tag, executor.schedule(new Runnable() {
            @Override
            public void run() {
                if (task.mainThread) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            runOnce(task);
                        }
                    });
                } else {
                    runOnce(task);
                }
            }
        }, Math.max(0, delay), TimeUnit.MILLISECONDS));
    }

    private void runOnce(ScheduledTask task) {
        try {
            task.runnable.run();
        } catch (RuntimeException e) {
            LogUtils.e("TaskScheduler " + task.tag + " failed", e);
            synchronized (this) {
                if (tasks.get(task.tag) == task) {
                    post(task, task.retryDelay);
                }
            }
            return;
        }
        synchronized (this) {
            if (task.repeat && tasks.get(task.tag) == task) {
                post(task, task.interval);
            } else if (tasks.get(task.tag) == task) {
                futures.remove(task.tag);
                tasks.remove(task.tag);
            }
        }
    }

    /** A task of TaskScheduler: intervals in milliseconds. */
    public static class ScheduledTask {
        final String tag;
        final Runnable runnable;
        final long interval;
        final long retryDelay;
        final boolean repeat;
        final boolean mainThread;

        public ScheduledTask(String tag, Runnable runnable, long interval, long retryDelay,
                             boolean repeat, boolean mainThread) {
            this.tag = tag;
            this.runnable = runnable;
            this.interval = interval;
            this.retryDelay = retryDelay;
            this.repeat = repeat;
            this.mainThread = mainThread;
        }
    }
}
