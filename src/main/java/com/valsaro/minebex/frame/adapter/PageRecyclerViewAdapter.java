package com.valsaro.minebex.frame.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.CompletedFooter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter of a paged list: its data grows page by page through append, and it says when it
 * holds nothing, so the page can show its empty view.
 *
 * With an OnLoadMoreHelper set, binding the last data row (or scrolling to the end of the bound
 * RecyclerView) asks the helper for the next page while it canLoadMore; a footer under the rows
 * shows "loading" until onLoadMoreCompleted, a retry text after onLoadMoreFailed, and, once
 * the helper has no more pages, the page's CompletedFooter if it wants one.
 */
public abstract class PageRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T> {

    private AutoLoadMoreListView.OnLoadMoreHelper mLoadMoreHelper;
    private CompletedFooter mCompletedFooter;
    private boolean mLoading;
    private boolean mFailed;
    private FrameLayout mPageFooter;
    private LinearLayout mLoadingView;
    private ProgressBar mLoadingProgress;
    private TextView mLoadingText;
    private RecyclerView mBoundRecyclerView;
    private int mPreloadOffset;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!recyclerView.canScrollVertically(1)) {
                maybeLoadMore();
            }
        }
    };

    public PageRecyclerViewAdapter(Context context, List<T> data) {
        super(context, data);
    }

    public PageRecyclerViewAdapter(Fragment fragment, List<T> data) {
        super(fragment, data);
    }

    /**
     * The number of data items, headers and footers not counted.
     */

    /**
     * True when the list holds no data item.
     */
    public boolean isEmpty() {
        return getDataItemCount() == 0;
    }

    /** Sets who knows whether another page exists and loads it. */
    public void setOnLoadMoreHelper(AutoLoadMoreListView.OnLoadMoreHelper helper) {
        mLoadMoreHelper = helper;
        ensurePageFooter(mContext);
        updatePageFooter();
    }

    /**
     * Asks for the next page when a row this many rows before the last data row is bound, so the
     * page arrives before the user reaches the end; 0 waits for the last row.
     */
    public void setPreloadOffset(int offset) {
        mPreloadOffset = Math.max(0, offset);
    }

    /** Sets the footer shown under the last row once there are no more pages. */
    public void setCompletedFooterListener(CompletedFooter.CompletedFooterListener listener) {
        mCompletedFooter = listener != null ? new CompletedFooter(listener) : null;
        ensurePageFooter(mContext);
        updatePageFooter();
    }

    /** The page asked for has arrived (or the list was reloaded): the next page may be asked for. */
    public void onLoadMoreCompleted() {
        mLoading = false;
        mFailed = false;
        updatePageFooter();
    }

    /** The page asked for failed: the footer offers a retry on tap. */
    public void onLoadMoreFailed() {
        mLoading = false;
        mFailed = true;
        updatePageFooter();
    }

    /** Watches recyclerView's scrolling, so reaching its end asks for the next page. */
    public void bindRecyclerView(RecyclerView recyclerView) {
        if (mBoundRecyclerView == recyclerView) {
            return;
        }
        if (mBoundRecyclerView != null) {
            mBoundRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mBoundRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(mScrollListener);
        ensurePageFooter(recyclerView.getContext());
        updatePageFooter();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        bindRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mBoundRecyclerView == recyclerView) {
            recyclerView.removeOnScrollListener(mScrollListener);
            mBoundRecyclerView = null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int lastData = getHeaderCount() + getDataItemCount() - 1;
        if (position <= lastData && position >= lastData - mPreloadOffset) {
            // Asked after this layout pass, since the helper may change the data at once.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    maybeLoadMore();
                }
            });
        }
    }

    /** The id trackers know data row position by (its IdAnalyse id), or null. */
    public String getItemKey(int position) {
        Object item = getItem(position);
        return item instanceof IdAnalyse ? ((IdAnalyse) item).analyseId() : null;
    }

    /** The same value as getItemKey, under the name the title-keyed trackers read. */
    public String getItemTitle(int position) {
        return getItemKey(position);
    }

    /** The same value as getItemKey, under the name the tag-keyed trackers read. */
    public String getItemTag(int position) {
        return getItemKey(position);
    }

    /** Tracks a click on data row position as eventName; eventMap (or a new map) gets the position. */
    protected void analyse(int position, String eventName, Map eventMap) {
        if (eventMap == null) {
            eventMap = new HashMap<>();
        }
        eventMap.put("position", position);
        EventTracker.getInstance().trackClick(null, eventName, eventMap);
    }

    /** Tracks a click on the ad in data row position as eventName, with the position. */
    protected void analyseAdClick(int position, String eventName) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("position", position);
        EventTracker.getInstance().trackAdClick(null, eventName, eventMap);
    }

    private void maybeLoadMore() {
        if (mLoading || mFailed || mLoadMoreHelper == null || isEmpty()) {
            return;
        }
        if (mLoadMoreHelper.canLoadMore()) {
            startLoadMore();
        } else {
            updatePageFooter();
        }
    }

    private void startLoadMore() {
        mLoading = true;
        mFailed = false;
        updatePageFooter();
        mLoadMoreHelper.onLoadMore();
    }

    /** Adds the one footer row whose content follows the paging state. */
    private void ensurePageFooter(Context context) {
        if (mPageFooter != null || context == null) {
            return;
        }
        mPageFooter = new FrameLayout(context);
        mPageFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        mLoadingView = new LinearLayout(context);
        mLoadingView.setOrientation(LinearLayout.HORIZONTAL);
        mLoadingView.setGravity(Gravity.CENTER);
        mLoadingView.setPadding(pad, pad, pad, pad);
        mLoadingProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mLoadingText = new TextView(context);
        mLoadingText.setPadding(pad / 2, 0, 0, 0);
        mLoadingView.addView(mLoadingProgress);
        mLoadingView.addView(mLoadingText);
        mLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFailed && mLoadMoreHelper != null) {
                    startLoadMore();
                }
            }
        });
        mPageFooter.addView(mLoadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(mPageFooter);
    }

    private void updatePageFooter() {
        if (mPageFooter == null) {
            return;
        }
        boolean complete = !mLoading && !mFailed && !isEmpty()
                && (mLoadMoreHelper == null || !mLoadMoreHelper.canLoadMore());
        if (mLoading || mFailed) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingProgress.setVisibility(mLoading ? View.VISIBLE : View.GONE);
            mLoadingText.setText(mLoading ? "加载中..." : "加载失败，点击重试");
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
        View completedView = null;
        if (mCompletedFooter != null) {
            completedView = mCompletedFooter.getView(mPageFooter.getContext(), mPageFooter);
            if (completedView != null && completedView.getParent() == null) {
                mPageFooter.addView(completedView);
            }
        }
        if (completedView != null) {
            completedView.setVisibility(complete && !isEmpty() && mCompletedFooter.isShown()
                    ? View.VISIBLE : View.GONE);
        }
    }
}
