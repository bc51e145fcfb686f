/*
 * Stand-in for the pull-to-refresh library's ScrollView variant
 * (com.handmark.pulltorefresh.library.PullToRefreshScrollView) and its over-scroll callback.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        if (mRefreshableView.getChildCount() == 0) {
            return true;
        }
        return mRefreshableView.getScrollY()
                >= mRefreshableView.getChildAt(0).getHeight() - mRefreshableView.getHeight();
    }

    /** Told of a scroll view's over-scrolls, scroll changes and touch releases. */
    public interface OverScrollListener {
        void overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                          int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);

        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onReleaseTouch();
    }
}
