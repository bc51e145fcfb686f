/*
 * Stand-in for the pull-to-refresh library's ListView variant
 * (com.handmark.pulltorefresh.library.PullToRefreshListView).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }
}
