/*
 * Stand-in for the pull-to-refresh library's over-scroll helper
 * (com.handmark.pulltorefresh.library.OverscrollHelper): when a fling runs past the top or
 * bottom edge of the refreshable view, the loading layout bounces into view and back.
 */
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {

    static final float DEFAULT_OVERSCROLL_SCALE = 1f;

    private OverscrollHelper() {
    }

    public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
                                    final int deltaY, final int scrollY, final boolean isTouchEvent) {
        if (isTouchEvent || !view.isPullToRefreshEnabled() || view.isRefreshing()
                || view.getPullToRefreshScrollDirection() != PullToRefreshBase.Orientation.VERTICAL) {
            return;
        }
        final PullToRefreshBase.Mode mode = view.getMode();
        final int newScrollValue = deltaY + scrollY;
        if (newScrollValue < 0 && mode.showHeaderLoadingLayout()) {
            view.setHeaderScroll((int) (DEFAULT_OVERSCROLL_SCALE * newScrollValue));
            view.smoothScrollTo(0);
        } else if (newScrollValue > 0 && deltaY > 0 && mode.showFooterLoadingLayout()
                && !view.getRefreshableView().canScrollVertically(1)) {
            view.setHeaderScroll((int) (DEFAULT_OVERSCROLL_SCALE * deltaY));
            view.smoothScrollTo(0);
        }
    }
}
