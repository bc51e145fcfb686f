/*
 * Stand-in for the pull-to-refresh library's loading layout base (com.handmark.pulltorefresh,
 * the app's fork of it): the header/footer view a PullToRefreshBase shows while it is pulled
 * and while it refreshes. Subclasses draw it; the base tells them the pull state.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public abstract class BaseLoadingLayout extends FrameLayout {

    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;

    public BaseLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                             PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context, attrs);
        mMode = mode;
        mScrollDirection = scrollDirection;
    }

    /** Height (vertical) of the part that must show before a release starts a refresh. */
    public abstract int getContentSize();

    /** Called while pulling, with how far the layout is pulled out relative to its content size. */
    public abstract void onPull(float scaleOfLayout);

    /** Called while the layout is scrolled into view, with the current scroll offset. */
    public abstract void headerScroll(PullToRefreshBase.Orientation scrollDirection, int contentOffset);

    /** Pulled, but not far enough yet to refresh on release. */
    public abstract void pullToRefresh();

    /** A refresh is running. */
    public abstract void refreshing();

    /** Pulled far enough: releasing now refreshes. */
    public abstract void releaseToRefresh();

    /** Back at rest. */
    public abstract void reset();
}
