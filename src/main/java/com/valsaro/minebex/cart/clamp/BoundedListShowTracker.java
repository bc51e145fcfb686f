/*
 * Narrows the list-show range that ListShowTracker reports to a window set by setBounds, clamping
 * both ends into lowerBound..upperBound and excluding ranges that lie wholly below lowerBound;
 * until setBounds is called both bounds are 0.
 */
package com.valsaro.minebex.cart.clamp;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.analyse.ListShowTracker;

public class BoundedListShowTracker extends ListShowTracker {
    private int lowerBound;
    private int upperBound;
    public BoundedListShowTracker(PullToRefreshListView listView, String pageName) {
        super(listView, pageName);
    }

    public void setBounds(int lowerBound, int upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    @Override
    protected int adjustStartPosition(int first) {
        return Math.min(Math.max(first, lowerBound), upperBound);
    }

    @Override
    protected int adjustEndPosition(int last) {
        return Math.min(Math.max(last, lowerBound), upperBound);
    }

    @Override
    protected boolean isRangeExcluded(int first, int last) {
        // With bounds 3..10, a visible range 0..2 is excluded, while 0..5 is kept and clamped to
        // 3..5.
        return first < lowerBound && last < lowerBound;
    }
}
