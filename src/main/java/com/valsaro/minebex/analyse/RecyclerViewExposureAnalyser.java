package com.valsaro.minebex.analyse;

import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records which items of a list the user has seen. Each page of items the caller hands over
 * (onDataLoaded) keeps its page number and the server's track data; whenever the list stops
 * scrolling, and when the page shows, the items in the visible range that were not yet reported
 * are collected; reportShow sends them, grouped by page, as one "list_show" event with the extra
 * params, and the page's stop sends what is left.
 */
public class RecyclerViewExposureAnalyser implements PageLifeCycleListener {

    public static final String EVENT_LIST_SHOW = "list_show";

    /** The page of items an item came in: its number (1 = first) and the server's track data. */
    public static class Page {
        public final int page;
        public final String trackData;

        Page(int page, String trackData) {
            this.page = page;
            this.trackData = trackData;
        }
    }

    private final View mView;
    private final String mTag;
    private final List<Object> mItems = new ArrayList<>();
    private final Map<Object, Page> mPages = new IdentityHashMap<>();
    private final Map<Object, Boolean> mReported = new IdentityHashMap<>();
    private final List<Object> mPending = new ArrayList<>();
    private Map<String, Object> mExtraParams = new HashMap<>();
    private int mPageCount;

    public RecyclerViewExposureAnalyser(View view) {
        this(view, null);
    }

    public RecyclerViewExposureAnalyser(View view, String tag) {
        mView = view;
        mTag = tag;
        listen(view);
    }

    private void listen(View view) {
        View target = view instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) view).getRefreshableView() : view;
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        collectVisible();
                    }
                }
            });
        } else if (target instanceof AbsListView) {
            AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        collectVisible();
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            };
            ((AbsListView) target).setOnScrollListener(listener);
        }
    }

    /** Values sent with every event of this list (e.g. its router and name). */
    public void setExtraParams(Map<String, ?> params) {
        mExtraParams = params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
    }

    /**
     * A page of items arrived; with reset they replace the list (a first page), else they are
     * added after it.
     */
    public void onDataLoaded(boolean reset, String pageTrackData, List<?> items) {
        if (reset) {
            reportShow();
            mItems.clear();
            mPages.clear();
            mReported.clear();
            mPending.clear();
            mPageCount = 0;
        }
        if (items == null) {
            return;
        }
        Page page = new Page(++mPageCount, pageTrackData);
        for (Object item : items) {
            mItems.add(item);
            mPages.put(item, page);
        }
    }

    /** The page the item came in, or null for an item not handed over. */
    public Object getPage(Object item) {
        return item == null ? null : mPages.get(item);
    }

    /** The first visible position may be moved by a subclass (e.g. past a header). */
    protected int adjustStartPosition(int start) {
        return start;
    }

    protected int adjustEndPosition(int end) {
        return end;
    }

    /** Whether a visible range is left out entirely. */
    protected boolean isRangeExcluded(int start, int end) {
        return false;
    }

    /** Notes the items in the visible range that were not yet reported. */
    public void collectVisible() {
        int[] range = visibleRange();
        if (range == null) {
            return;
        }
        int start = adjustStartPosition(range[0]);
        int end = adjustEndPosition(range[1]);
        if (start > end || isRangeExcluded(start, end)) {
            return;
        }
        for (int i = Math.max(0, start); i <= end && i < mItems.size(); i++) {
            Object item = mItems.get(i);
            if (!mReported.containsKey(item)) {
                mReported.put(item, Boolean.TRUE);
                mPending.add(item);
            }
        }
    }

    private int[] visibleRange() {
        View target = mView instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) mView).getRefreshableView() : mView;
        if (target instanceof RecyclerView) {
            RecyclerView.LayoutManager lm = ((RecyclerView) target).getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                return new int[]{llm.findFirstVisibleItemPosition(), llm.findLastVisibleItemPosition()};
            }
            if (lm instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager sgm = (StaggeredGridLayoutManager) lm;
                int first = Integer.MAX_VALUE;
                int last = -1;
                for (int p : sgm.findFirstVisibleItemPositions(null)) {
                    first = Math.min(first, p);
                }
                for (int p : sgm.findLastVisibleItemPositions(null)) {
                    last = Math.max(last, p);
                }
                return last < 0 ? null : new int[]{first, last};
            }
            return null;
        }
        if (target instanceof AbsListView) {
            AbsListView list = (AbsListView) target;
            return new int[]{list.getFirstVisiblePosition(), list.getLastVisiblePosition()};
        }
        return null;
    }

    /** Sends the items seen since the last report, grouped by their page, as one event. */
    public void reportShow() {
        collectVisible();
        if (mPending.isEmpty()) {
            return;
        }
        Map<Integer, List<Integer>> positionsByPage = new HashMap<>();
        Map<Integer, String> trackDataByPage = new HashMap<>();
        for (Object item : mPending) {
            Page page = mPages.get(item);
            int number = page == null ? 0 : page.page;
            List<Integer> positions = positionsByPage.get(number);
            if (positions == null) {
                positions = new ArrayList<>();
                positionsByPage.put(number, positions);
                trackDataByPage.put(number, page == null ? "" : page.trackData);
            }
            positions.add(mItems.indexOf(item));
        }
        mPending.clear();
        for (Map.Entry<Integer, List<Integer>> entry : positionsByPage.entrySet()) {
            Map<String, Object> params = new HashMap<>(mExtraParams);
            params.put("page", entry.getKey());
            params.put("page_track_data", trackDataByPage.get(entry.getKey()));
            params.put("positions", entry.getValue());
            if (mTag != null) {
                params.put("tag", mTag);
            }
            AnalyseManager.getInstance().sendCustomAnalyse(EVENT_LIST_SHOW, params);
        }
    }

    @Override
    public void onPageStart(PageInfo pageInfo) {
        collectVisible();
    }

    @Override
    public void onPageStop(PageInfo pageInfo) {
        reportShow();
    }
}
