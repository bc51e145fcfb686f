package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.views.EmptyView;

import java.util.Map;

/**
 * A paged list screen: a pull-to-refresh RecyclerView with an optional header, an empty view and
 * a back-to-top button. Page requests come from createPageRequest and their answers go to the
 * listener of generateRequestListener, which fills mPageAdapter and moves mCurrentPage on.
 * Pulling down reloads page 1; scrolling near the end asks for the next page while mCanLoadMore
 * and mHasMore allow it.
 *
 * @param <T> the items of the list
 * @param <R> the answer of one page
 */
public abstract class PageRecycleView<T, R> extends ViewTemple {

    private static final int LOAD_MORE_THRESHOLD = 3;

    public PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    protected RecyclerView mRecyclerView;
    public EmptyView mEmptyView;
    public PageRecyclerViewAdapter<T> mPageAdapter;

    /** The page the next request asks for; 1 is the first page. */
    public int mCurrentPage = 1;
    /** The page of the request sent last; its answer may already have moved mCurrentPage on. */
    protected int mRequestPage = 1;
    /** Whether the last answer said more pages follow. */
    protected boolean mHasMore = true;
    /** Whether scrolling to the end asks for another page. */
    public boolean mCanLoadMore = true;
    protected ApiRequestListener<R> mRequestListener;

    private boolean mLoading;

    protected abstract Request<R> createPageRequest(int page);

    protected abstract PageRecyclerViewAdapter<T> createRecyclerListAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract ApiRequestListener<R> generateRequestListener();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return createContentView(inflater, container);
    }

    /** The list with its header, empty view and back-to-top button. */
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(com.valsaro.minebex.basesdk.R.layout.frame_page_recycle_view, parent, false);
        mPullToRefreshRecyclerView = root.findViewById(com.valsaro.minebex.basesdk.R.id.frame_ptr_recycler_view);
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        mEmptyView = root.findViewById(com.valsaro.minebex.basesdk.R.id.frame_empty_view);

        ViewGroup extraContainer = root.findViewById(com.valsaro.minebex.basesdk.R.id.frame_extra_container);
        View extra = createExtraView(inflater, extraContainer);
        if (extra != null) {
            extraContainer.addView(extra);
        }

        mRecyclerView.setLayoutManager(createLayoutManager());
        mPageAdapter = createRecyclerListAdapter();
        View header = createHeaderView(inflater, mRecyclerView);
        if (header != null) {
            mPageAdapter.addHeaderView(header);
        }
        mRecyclerView.setAdapter(mPageAdapter);
        applyEmptyResources();

        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                reload();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && isNearEnd(recyclerView)) {
                    loadMore();
                }
            }
        });
        return root;
    }

    @Override
    public PullToRefreshBase<?> getRefreshView() {
        return mPullToRefreshRecyclerView;
    }

    /** A view above the list; none by default. */
    public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    /** A view above the whole list area (not scrolled with it); none by default. */
    public View createExtraView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** Loads the list again from page 1. */
    @Override
    public void pageRequest() {
        reload();
    }

    /** Sends the request for mCurrentPage. */
    private void requestCurrentPage() {
        Request<R> request = createPageRequest(mCurrentPage);
        if (request == null) {
            return;
        }
        mRequestPage = mCurrentPage;
        if (mRequestListener == null) {
            mRequestListener = generateRequestListener();
        }
        final ApiRequestListener<R> listener = mRequestListener;
        mLoading = true;
        request.setRequestListener(new ApiRequestListener<R>() {
            @Override
            public void onSuccess(R result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(mPageAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                }
                judgeCanLoadMore(result);
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onComplete() {
                mLoading = false;
                if (listener != null) {
                    listener.onComplete();
                }
                // Screens end the refresh only while mCurrentPage is 1, which their answers have already moved on.
                mPullToRefreshRecyclerView.onRefreshComplete();
            }
        });
        if (request instanceof BaseApiRequest) {
            queueRequest((BaseApiRequest) request);
        }
    }

    /** Starts again from page 1. */
    public void reload() {
        mCurrentPage = 1;
        mHasMore = true;
        mCanLoadMore = true;
        requestCurrentPage();
    }

    /** Asks for the next page unless one is loading or no more may be loaded. */
    public void loadMore() {
        if (!mLoading && mCanLoadMore && mHasMore) {
            requestCurrentPage();
        }
    }

    /** After each answer: no further pages once the answer says there are none. */
    protected void judgeCanLoadMore(R result) {
        if (!mHasMore) {
            mCanLoadMore = false;
        }
    }

    private boolean isNearEnd(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null || lm.getItemCount() == 0) {
            return false;
        }
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            for (int p : positions) {
                last = Math.max(last, p);
            }
        }
        return last >= lm.getItemCount() - 1 - LOAD_MORE_THRESHOLD;
    }

    private void applyEmptyResources() {
        Map<String, Object> resources = emptyResources();
        if (resources == null || mEmptyView == null) {
            return;
        }
        Object text = resources.get("text");
        if (text instanceof Integer) {
            mEmptyView.resetAsEmpty((Integer) text, -1, null);
        } else if (text instanceof String) {
            mEmptyView.resetAsEmpty((String) text, -1, null);
        }
        Object image = resources.get("imageResource");
        ImageView imageView = mEmptyView.findViewById(com.valsaro.minebex.basesdk.R.id.img_empty);
        if (image instanceof Integer && imageView != null) {
            imageView.setImageResource((Integer) image);
        }
        // Only dressed here; the list shows it when an answer leaves it empty.
        mEmptyView.setVisibility(View.GONE);
    }
}
