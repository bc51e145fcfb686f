package com.valsaro.minebex.ad;

import android.util.SparseArray;

import java.util.List;

/**
 * The ads of each ad position, for the screens that show them: load() announces the cached ads at
 * once (or the screen's defaults when there are none yet) and fetches fresh ones, which are announced
 * again when they arrive. The accessors (of, with, forPosition, ...) all give the position's entry.
 */
public final class AdsCacheManager {

    private static final SparseArray<PositionAds> sPositions = new SparseArray<>();

    private AdsCacheManager() {
    }

    /** One position's ads. Its settings hold until reset. */
    public static final class PositionAds {
        private final int mId;
        private boolean mForceRefresh;
        private boolean mUseCache = true;
        private List<Ads> mDefaultAds;

        PositionAds(int id) {
            mId = id;
        }

        /** Skip the cached ads this time: announce only fresh ones. */
        public PositionAds forceRefresh() {
            mForceRefresh = true;
            return this;
        }

        public PositionAds useCache() {
            mUseCache = true;
            return this;
        }

        /** Ads announced when the position has none cached yet. */
        public PositionAds setDefaultAds(List<Ads> defaultAds) {
            mDefaultAds = defaultAds;
            return this;
        }

        /** Drops the position's cached ads and the settings. */
        public PositionAds reset() {
            AdsCache.remove(mId);
            mForceRefresh = false;
            mDefaultAds = null;
            return this;
        }

        public PositionAds clearCache() {
            AdsCache.remove(mId);
            return this;
        }

        /** Forgets this entry: the next accessor call makes a fresh one. */
        public PositionAds release() {
            synchronized (sPositions) {
                sPositions.remove(mId);
            }
            return this;
        }

        public AdRequest getRequest() {
            return new AdRequest().setPosition(mId).enableCache();
        }

        public void load() {
            boolean force = mForceRefresh;
            mForceRefresh = false;
            if (mUseCache && !force) {
                List<Ads> cached = AdsCache.get(mId);
                if (cached != null) {
                    AdManager.deliver(mId, cached);
                } else if (mDefaultAds != null) {
                    AdManager.deliver(mId, mDefaultAds);
                }
            }
            AdManager.load(mId);
        }
    }

    public static PositionAds of(int id) {
        synchronized (sPositions) {
            PositionAds entry = sPositions.get(id);
            if (entry == null) {
                entry = new PositionAds(id);
                sPositions.put(id, entry);
            }
            return entry;
        }
    }

    /** Loads every position a screen has asked for. */
    public static void loadAll() {
        int[] ids;
        synchronized (sPositions) {
            ids = new int[sPositions.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = sPositions.keyAt(i);
            }
        }
        if (ids.length > 0) {
            AdManager.load(ids);
        }
    }

    /** Drops the cached ads, in memory and on disk (the account changed). */
    public static void reset() {
        AdsCache.clearMemory();
        AdsCache.clearDisk();
    }

    /** Forgets every position's entry. */
    public static void release() {
        synchronized (sPositions) {
            sPositions.clear();
        }
    }

    /** Drops every cached ad, in memory and on disk. */
    public static void clearAll() {
        AdsCache.clearMemory();
        AdsCache.clearDisk();
    }
}
