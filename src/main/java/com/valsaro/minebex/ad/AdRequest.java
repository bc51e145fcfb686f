package com.valsaro.minebex.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the ads of one or more positions; they are announced (AdEvent) when they arrive. With
 * enableCache the cached ads are announced first.
 */
public class AdRequest {

    private final List<Integer> mPositions = new ArrayList<>();
    private boolean mUseCache;
    private int[] mIds = new int[0];

    public AdRequest setPosition(int id) {
        if (!mPositions.contains(id)) {
            mPositions.add(id);
        }
        return this;
    }

    public AdRequest enableCache() {
        mUseCache = true;
        return this;
    }

    /** Fixes the positions asked for. */
    public AdRequest prepare() {
        mIds = new int[mPositions.size()];
        for (int i = 0; i < mIds.length; i++) {
            mIds[i] = mPositions.get(i);
        }
        return this;
    }

    public void execute() {
        if (mIds.length != mPositions.size()) {
            prepare();
        }
        if (mUseCache) {
            for (int id : mIds) {
                AdsCacheManager.of(id).load();
            }
        } else {
            AdManager.load(mIds);
        }
    }
}
