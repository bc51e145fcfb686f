/*
 * Stand-in for androidx.arch.core:core-runtime (no registry here serves it), which LiveData and the
 * Fragment view lifecycle call: the executor of disk work and of main-thread work.
 */
package androidx.arch.core.executor;

public abstract class TaskExecutor {

    public abstract void executeOnDiskIO(Runnable runnable);

    public abstract void postToMainThread(Runnable runnable);

    public void executeOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }

    public abstract boolean isMainThread();
}
