/*
 * Stand-in for the pull-to-refresh library's WebView variant
 * (com.handmark.pulltorefresh.library.PullToRefreshWebView): a WebView that reports its scroll
 * changes and refreshes when pulled down at its top.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshWebView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollChangedListenableWebView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        float exactContentHeight = (float) Math.floor(mRefreshableView.getContentHeight()
                * mRefreshableView.getResources().getDisplayMetrics().density);
        return mRefreshableView.getScrollY() >= (exactContentHeight - mRefreshableView.getHeight());
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t);
    }

    /** The WebView this view wraps; tells its listener each scroll change. */
    public static class ScrollChangedListenableWebView extends WebView {
        private OnScrollChangedListener mOnScrollChangedListener;

        public ScrollChangedListenableWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setOnScrollChangedListener(OnScrollChangedListener listener) {
            mOnScrollChangedListener = listener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (mOnScrollChangedListener != null) {
                mOnScrollChangedListener.onScrollChanged(l, t);
            }
        }
    }
}
