/*
 * Tracks how far a RecyclerView with a LinearLayoutManager has scrolled. It caches the measured
 * height of each item position as that item becomes visible and sums the heights above the first
 * visible item. It also records the position of the view tagged "guessulike_title", so the
 * distance down to that title can be read. Heights are known only for positions that have been on
 * screen, so computeScrollDistance has to be called while the list scrolls. The cache is keyed by
 * position and is emptied only by clearItemHeights.
 */
package com.valsaro.beishop.mine.collection.util;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.HashMap;

public class ScrollOffsetHelper {

    private LinearLayoutManager layoutManager;
    private WeakReference<RecyclerView> recyclerRef;
    private ScrollOffsetHelper instance;
    private int itemHeight = 0;
    private View currentView;
    private int lastFirstPosition;
    private Map<Integer, Integer> itemHeights;
    private int titleIndex;

    public ScrollOffsetHelper() {
    }

    /**
     * Only this constructor sets up the height cache and the layout manager that
     * computeScrollDistance relies on; the RecyclerView's manager must be a LinearLayoutManager.
     */
    public ScrollOffsetHelper(RecyclerView recyclerView) {
        recyclerRef = new WeakReference<>(recyclerView);
        itemHeights = new HashMap<>();
        lastFirstPosition = 0;
        layoutManager = (LinearLayoutManager) recyclerRef.get().getLayoutManager();
    }


    /**
     * Sums the cached heights of positions before the title, counting unmeasured positions as 0.
     * Returns -1 once the RecyclerView has been garbage-collected. Because titleIndex starts at 0,
     * the result is 0 until the title has been seen.
     */
    public int getOffsetToTitle() {
        final RecyclerView recyclerView = recyclerRef.get();
        if (recyclerView == null) {
            return -1;
        }
        int scrollY = 0;
        for (int i = 0; i < titleIndex; i++) {
            scrollY += itemHeights.get(i) != null
                    ? itemHeights.get(i) : 0;
        }
        return scrollY;
    }

    public void clearItemHeights() {
        if (itemHeights != null) {
            itemHeights.clear();
        }
    }


    /**
     * Creates the helper on the first call only; later calls return that same helper even if a
     * different RecyclerView is passed.
     */
    public ScrollOffsetHelper obtain(RecyclerView recyclerView) {
        if (instance == null) {
            instance = new ScrollOffsetHelper(recyclerView);
        }
        return instance;
    }

    public synchronized int computeScrollDistance() {
        int firstPostion = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstPostion; i <= lastPosition; i++) {
            currentView = layoutManager.findViewByPosition(i);
            if (currentView != null) {
                String tag = currentView != null && currentView.getTag() != null ? currentView.getTag().toString() : "";
                if (TextUtils.equals("guessulike_title", tag)) {
                    titleIndex = i;
                }
                // Each position's height is cached once and never refreshed. A view reporting
                // height 0, for example one not yet laid out, stops measurement for the rest of
                // this pass.
                if (!itemHeights.containsKey(i)) {
                    itemHeight = 0;
                    itemHeight += currentView.getHeight();
                    if (itemHeight == 0) {
                        break;
                    }
                    itemHeights.put(i, itemHeight);
                }
            }
        }
        int scrollY = 0;
        for (int i = 0; i < firstPostion; i++) {
            if (itemHeights.get(i) != null) {
                scrollY += itemHeights.get(i);
            }
        }
        if (firstPostion != lastFirstPosition) {
            lastFirstPosition = firstPostion;
        }
        currentView = layoutManager.findViewByPosition(firstPostion);
        // Subtracting the first view's top adds the part of it already scrolled off. Example:
        // cached heights 300 and 200 for positions 0 and 1, with first visible position 2 at top
        // -50, give 500 + 50 = 550.
        return currentView != null ? scrollY - currentView.getTop() : scrollY;
    }
}
