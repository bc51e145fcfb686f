package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashSet;
import java.util.Set;

/**
 * "poster": the root of a page drawn into a picture; its view is a {@link PostLayout}. The page
 * hands it a {@link Semaphore} under
 * the key "semaphore"; the poster holds it until its own view is built, and the picture is taken
 * once every holder has released it.
 */
public class PosterView extends WXComponent {

    /** The key under which the page's semaphore is given to the instance. */
    public static final String KEY_SEMAPHORE = "semaphore";

    private static final String HOLDER_POSTER = "poster";

    public PosterView(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected View initComponentHostView(Context context) {
        Semaphore semaphore = getSemaphore();
        if (semaphore != null) {
            semaphore.enqueue(HOLDER_POSTER);
        }
        PostLayout layout = new PostLayout(context);
        if (semaphore != null) {
            semaphore.release(HOLDER_POSTER);
        }
        return layout;
    }

    private Semaphore getSemaphore() {
        WXSDKInstance instance = getInstance();
        Object semaphore = instance == null ? null : instance.getUserTrackParameter(KEY_SEMAPHORE);
        return semaphore instanceof Semaphore ? (Semaphore) semaphore : null;
    }

    /**
     * A gate of named holders: {@link #execute()} runs once the last one enqueued has been
     * released and no fewer than the given number of releases have come.
     */
    public abstract static class Semaphore {

        private final Set<String> mHolders = new HashSet<>();
        private int mPermits;
        private boolean mExecuted;

        /** @param permits releases of holders not enqueued still needed before the gate opens */
        public Semaphore(int permits) {
            mPermits = permits;
        }

        public synchronized void enqueue(String holder) {
            if (!mExecuted) {
                mHolders.add(holder);
            }
        }

        public void release(String holder) {
            synchronized (this) {
                if (mExecuted) {
                    return;
                }
                if (!mHolders.remove(holder) && mPermits > 0) {
                    mPermits--;
                }
                if (!mHolders.isEmpty() || mPermits > 0) {
                    return;
                }
                mExecuted = true;
            }
            execute();
        }

        /** Runs once, when the gate opens. */
        public abstract void execute();
    }
}
