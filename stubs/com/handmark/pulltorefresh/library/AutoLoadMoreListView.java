/*
 * Stand-in for the pull-to-refresh library's auto-load-more list
 * (com.handmark.pulltorefresh.library.AutoLoadMoreListView, from the app's fork of the library):
 * a PullToRefreshListView that, when scrolled to its last item, asks its OnLoadMoreHelper
 * for the next page and shows a footer while that page loads (or a retry footer if it failed).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AutoLoadMoreListView extends PullToRefreshListView {

    /** Decides whether another page exists and loads it. */
    public interface OnLoadMoreHelper {
        boolean canLoadMore();

        void onLoadMore();
    }

    public AutoLoadMoreListView(Context context) {
        super(context);
    }

    public AutoLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLoadMoreListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = createListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    /** Builds the list this view wraps; subclasses may return their own InternalListView. */
    protected ListView createListView(Context context, AttributeSet attrs) {
        return new InternalListView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        final ListView list = mRefreshableView;
        if (list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        if (list.getFirstVisiblePosition() <= 0) {
            final View firstVisibleChild = list.getChildAt(0);
            return firstVisibleChild != null && firstVisibleChild.getTop() >= list.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    public void setOnLoadMoreHelper(OnLoadMoreHelper helper) {
        if (mRefreshableView instanceof LoadMoreListView) {
            ((LoadMoreListView) mRefreshableView).setOnLoadMoreHelper(helper);
        }
    }

    public void onLoadMoreCompleted() {
        if (mRefreshableView instanceof LoadMoreListView) {
            ((LoadMoreListView) mRefreshableView).onLoadMoreCompleted();
        }
    }

    public void onLoadMoreFailed() {
        if (mRefreshableView instanceof LoadMoreListView) {
            ((LoadMoreListView) mRefreshableView).onLoadMoreFailed();
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mRefreshableView.setOnScrollListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    /** The list AutoLoadMoreListView builds by default. */
    public static class InternalListView extends LoadMoreListView {
        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * A ListView that loads the next page when its last item comes into view. The footer shows
     * a spinner while loading, and "load failed, tap to retry" after onLoadMoreFailed().
     */
    public static class LoadMoreListView extends ListView {
        private OnLoadMoreHelper mHelper;
        private OnScrollListener mUserScrollListener;
        private boolean mLoading;
        private boolean mFailed;
        private final LinearLayout mFooter;
        private final ProgressBar mFooterProgress;
        private final TextView mFooterText;

        public LoadMoreListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mFooter = new LinearLayout(context);
            mFooter.setOrientation(LinearLayout.HORIZONTAL);
            mFooter.setGravity(Gravity.CENTER);
            int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
            mFooter.setPadding(pad, pad, pad, pad);
            mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mFooterText = new TextView(context);
            mFooterText.setPadding(pad / 2, 0, 0, 0);
            mFooter.addView(mFooterProgress);
            mFooter.addView(mFooterText);
            mFooter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFailed) {
                        startLoadMore();
                    }
                }
            });
            mFooter.setVisibility(View.GONE);
            addFooterView(mFooter, null, false);
            super.setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (mUserScrollListener != null) {
                        mUserScrollListener.onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (mUserScrollListener != null) {
                        mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                    if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                            && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        maybeLoadMore();
                    }
                }
            });
        }

        @Override
        public void setOnScrollListener(OnScrollListener listener) {
            mUserScrollListener = listener;
        }

        public void setOnLoadMoreHelper(OnLoadMoreHelper helper) {
            mHelper = helper;
        }

        private void maybeLoadMore() {
            if (!mLoading && !mFailed && mHelper != null && mHelper.canLoadMore()) {
                startLoadMore();
            }
        }

        private void startLoadMore() {
            mLoading = true;
            mFailed = false;
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterText.setText("加载中...");
            mFooter.setVisibility(View.VISIBLE);
            mHelper.onLoadMore();
        }

        /** The page arrived: hide the footer; the next scroll to the end may load again. */
        public void onLoadMoreCompleted() {
            mLoading = false;
            mFailed = false;
            mFooter.setVisibility(View.GONE);
        }

        /** Ends the pull-to-refresh of the AutoLoadMoreListView that holds this list. */
        public void onRefreshComplete() {
            android.view.ViewParent parent = getParent();
            if (parent instanceof PullToRefreshBase) {
                ((PullToRefreshBase<?>) parent).onRefreshComplete();
            }
        }

        /** The page failed: the footer offers a retry. */
        public void onLoadMoreFailed() {
            mLoading = false;
            mFailed = true;
            mFooterProgress.setVisibility(View.GONE);
            mFooterText.setText("加载失败，点击重试");
            mFooter.setVisibility(View.VISIBLE);
        }
    }
}
