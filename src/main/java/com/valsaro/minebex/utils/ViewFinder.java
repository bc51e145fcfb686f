/*
 * Caches child-view lookups in a SparseArray stored as the parent's tag, so repeated finds by id
 * skip findViewById. The parent's tag must be unused or already hold this cache.
 */
package com.valsaro.minebex.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewCached(View vgParent, int id) {
        SparseArray<View> cache = (SparseArray<View>) vgParent.getTag();
        if (cache == null) {
            cache = new SparseArray<View>();
            vgParent.setTag(cache);
        }
        View result = cache.get(id);
        if (result == null) {
            // A missing id is stored as null, which the next call treats as a miss and looks up
            // again.
            result = vgParent.findViewById(id);
            cache.put(id, result);
        }
        return (T) result;
    }
}
