package com.valsaro.minebex.analyse.monitor;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valsaro.minebex.analyse.ErrorTracker;

/**
 * Watches the main thread: a watchdog thread posts a tick to it and, when the tick has not run
 * within AnrConfig.timeoutMillis, reports the main thread's stack once for that stall.
 */
public final class AnrMonitor {

    private static final String TAG = "AnrMonitor";
    private static Thread sWatchdog;
    private static volatile long sTick;

    private AnrMonitor() {
    }

    public static synchronized void start() {
        if (sWatchdog != null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        sWatchdog = new Thread(new Runnable() {
            @Override
            public void run() {
                long reported = -1;
                while (!Thread.currentThread().isInterrupted()) {
                    final long expected = sTick + 1;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            sTick = expected;
                        }
                    });
                    try {
                        Thread.sleep(AnrConfig.timeoutMillis);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (sTick < expected && reported != expected) {
                        reported = expected;
                        report();
                    }
                }
            }
        }, "anr-watchdog");
        sWatchdog.setDaemon(true);
        sWatchdog.start();
    }

    private static void report() {
        StringBuilder stack = new StringBuilder("main thread blocked for over ")
                .append(AnrConfig.timeoutMillis).append(" ms");
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            stack.append("\n\tat ").append(element);
        }
        Log.w(TAG, stack.toString());
        ErrorTracker.getInstance().report(TAG, stack.toString());
    }
}
