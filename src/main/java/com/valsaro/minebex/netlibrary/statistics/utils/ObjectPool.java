package com.valsaro.minebex.netlibrary.statistics.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lends out reusable objects. getFreeObj hands out an idle object, making a new one while the
 * pool holds fewer than MAX_SIZE; when all are busy it returns null. setObjFree takes one back.
 */
public abstract class ObjectPool<T> {

    public static final int MAX_SIZE = 64;

    private final List<PooledObject<T>> objects = new ArrayList<>();

    /**
     * Makes a new object for the pool.
     */
    public abstract PooledObject<T> createPoolOjb();

    public synchronized T getFreeObj() {
        for (PooledObject<T> pooled : objects) {
            if (!pooled.isBusy()) {
                pooled.setBusy(true);
                return pooled.getObject();
            }
        }
        if (objects.size() >= MAX_SIZE) {
            return null;
        }
        PooledObject<T> pooled = createPoolOjb();
        if (pooled == null) {
            return null;
        }
        objects.add(pooled);
        pooled.setBusy(true);
        return pooled.getObject();
    }

    public synchronized void setObjFree(T object) {
        for (PooledObject<T> pooled : objects) {
            if (pooled.getObject() == object) {
                pooled.setBusy(false);
                return;
            }
        }
    }
}
