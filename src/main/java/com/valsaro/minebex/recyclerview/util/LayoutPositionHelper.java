package com.valsaro.minebex.recyclerview.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * First and last visible adapter positions for any of RecyclerView's layout managers (linear,
 * grid, staggered). A staggered grid gives the smallest first and the largest last position over
 * its spans. RecyclerView.NO_POSITION when nothing is shown or the manager is of another kind.
 */
public class LayoutPositionHelper {

    public static int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return findFirstStaggeredPosition(layoutManager);
        }
        return RecyclerView.NO_POSITION;
    }

    public static int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return findLastStaggeredPosition(layoutManager);
        }
        return RecyclerView.NO_POSITION;
    }

    /** The smallest first-visible position over a staggered grid's spans. */
    public static int findFirstStaggeredPosition(RecyclerView.LayoutManager layoutManager) {
        int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
        int first = RecyclerView.NO_POSITION;
        for (int p : positions) {
            if (p != RecyclerView.NO_POSITION && (first == RecyclerView.NO_POSITION || p < first)) {
                first = p;
            }
        }
        return first;
    }

    /** The largest last-visible position over a staggered grid's spans. */
    public static int findLastStaggeredPosition(RecyclerView.LayoutManager layoutManager) {
        int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
        int last = RecyclerView.NO_POSITION;
        for (int p : positions) {
            if (p > last) {
                last = p;
            }
        }
        return last;
    }
}
