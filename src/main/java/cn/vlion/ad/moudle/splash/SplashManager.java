package cn.vlion.ad.moudle.splash;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The chain of splash sources of one splash screen: the screen queues one request per source, the
 * first runs, and each source that fails runs the next.
 */
public class SplashManager {

    private static final SplashManager INSTANCE = new SplashManager();

    private final Deque<Runnable> mRequests = new ArrayDeque<>();

    public static SplashManager getInstance() {
        return INSTANCE;
    }

    /** Adds a source's request at the end of the chain. */
    public synchronized void enqueue(Runnable request) {
        mRequests.add(request);
    }

    /** Whether no source is left after the one that is running. */
    public synchronized boolean isLastRequest() {
        return mRequests.isEmpty();
    }

    /** Runs the next source's request, if any is left. */
    public void getSplashAdData() {
        Runnable next;
        synchronized (this) {
            next = mRequests.poll();
        }
        if (next != null) {
            next.run();
        }
    }
}
