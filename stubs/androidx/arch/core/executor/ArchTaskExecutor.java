/*
 * Stand-in for androidx.arch.core:core-runtime's ArchTaskExecutor: the app-wide TaskExecutor, a
 * thread pool for disk work and the main looper for main-thread work, replaceable by a delegate.
 */
package androidx.arch.core.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ArchTaskExecutor extends TaskExecutor {

    private static volatile ArchTaskExecutor sInstance;

    private static final Executor sMainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().postToMainThread(command);
        }
    };

    private static final Executor sIOThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().executeOnDiskIO(command);
        }
    };

    private final ExecutorService mDiskIO = Executors.newFixedThreadPool(4);
    private volatile Handler mMainHandler;
    private TaskExecutor mDelegate;

    private ArchTaskExecutor() {
    }

    public static ArchTaskExecutor getInstance() {
        if (sInstance == null) {
            synchronized (ArchTaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new ArchTaskExecutor();
                }
            }
        }
        return sInstance;
    }

    /** Sends all work to the delegate instead; null goes back to the default. */
    public void setDelegate(TaskExecutor taskExecutor) {
        mDelegate = taskExecutor;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        if (mDelegate != null) {
            mDelegate.executeOnDiskIO(runnable);
        } else {
            mDiskIO.execute(runnable);
        }
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        if (mDelegate != null) {
            mDelegate.postToMainThread(runnable);
            return;
        }
        if (mMainHandler == null) {
            synchronized (this) {
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mMainHandler.post(runnable);
    }

    @Override
    public boolean isMainThread() {
        if (mDelegate != null) {
            return mDelegate.isMainThread();
        }
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static Executor getMainThreadExecutor() {
        return sMainThreadExecutor;
    }

    public static Executor getIOThreadExecutor() {
        return sIOThreadExecutor;
    }
}
