package com.valsaro.minebex.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app's background work on a shared pool of threads.
 */
public class TaskExecutor {

    private static final int POOL_SIZE = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor;

    private TaskExecutor() {
        final AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor pool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "minebex-task-" + count.incrementAndGet());
                        thread.setPriority(Thread.NORM_PRIORITY - 1);
                        return thread;
                    }
                });
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * The shared pool, for AsyncTasks and other code that takes an Executor.
     */
    public static ExecutorService getExecutor() {
        return INSTANCE.executor;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
