package com.valsaro.minebex.util;

/**
 * A value made on first {@link #get()} by {@link #create()} and kept after.
 */
public abstract class Singleton<T> {

    private T mInstance;
    private boolean mCreated;

    protected abstract T create();

    public final synchronized T get() {
        if (!mCreated) {
            mInstance = create();
            mCreated = true;
        }
        return mInstance;
    }

    /** Whether get() has made the value yet. */
    public final synchronized boolean isCreated() {
        return mCreated;
    }
}
