/*
 * Narrows the position range that the parent exposure analyser works with to the window given by
 * setBounds. The start is raised to at least lowerBound, the end is lowered to at most upperBound,
 * and a range that lies wholly below lowerBound is excluded. Both bounds are 0 until setBounds is
 * called.
 */
package com.valsaro.beishop.home.home.bounds;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.RecyclerViewExposureAnalyser;

/**
 * 对曝光位置范围设置下限和上限的曝光跟踪器。
 */

public class ClampedExposureTracker extends RecyclerViewExposureAnalyser {

    private int lowerBound;
    private int upperBound;

    public ClampedExposureTracker(PullToRefreshRecyclerView view) {
        super(view);
    }

    public ClampedExposureTracker(PullToRefreshRecyclerView view, String tag) {
        super(view, tag);
    }

    public void setBounds(int lb, int ub) {
        this.lowerBound = lb;
        this.upperBound = ub;
    }

    @Override
    protected int adjustStartPosition(int start) {
        return Math.max(start, lowerBound);
    }

    @Override
    protected int adjustEndPosition(int end) {
        return Math.min(end, upperBound);
    }

    @Override
    protected boolean isRangeExcluded(int start, int end) {
        // With lowerBound 3, the range 0..2 is excluded, while 1..5 passes because its end reaches
        // the bound.
        return start < lowerBound && end < lowerBound;
    }
}
