package com.valsaro.minebex.netlibrary.statistics.utils;

/**
 * An object kept by an ObjectPool, with whether it is lent out.
 */
public class PooledObject<T> {

    private final T object;
    private boolean busy;

    public PooledObject(T object) {
        this.object = object;
    }

    T getObject() {
        return object;
    }

    boolean isBusy() {
        return busy;
    }

    void setBusy(boolean busy) {
        this.busy = busy;
    }
}
