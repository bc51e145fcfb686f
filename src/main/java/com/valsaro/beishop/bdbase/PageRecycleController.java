/*
 * Drives paged loading for a list adapter: the provider builds a request for each page number, and
 * each response is appended to the adapter, with page 1 clearing it first. setupLoadMore must run
 * before refresh, since it fetches the adapter and hooks its load-more callback to request the
 * next page while hasMore is true. Each request's listener is wrapped so the caller's own listener
 * still gets every callback, after which the wrapper updates the empty view, pull-to-refresh and
 * paging state. A generation counter lets refresh discard successes from earlier requests.
 */
package com.valsaro.beishop.bdbase;

import android.view.View;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.views.EmptyView;

import java.util.List;

public class PageRecycleController {
    private PageRecycleProvider pageProvider;
    private LoadViewProvider loadViewProvider;
    private ViewModelParser viewModelParser;

    /**
     * pageIndex is the next page to request; it starts at 1 and advances only on a non-empty
     * response.
     */
    private boolean hasMore = true;
    private int pageIndex = 1;
    /**
     * Bumped on every refresh so that responses to requests sent before it are ignored.
     */
    private int requestGeneration = 0;

    /**
     * store for 2 views
     */
    private PullToRefreshBase pullToRefresh;
    private com.valsaro.minebex.views.EmptyView emptyView;
    private boolean shouldWrapListener = true;

    private com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter adapter;

    /**
     * The provider may also implement LoadViewProvider and ViewModelParser; each is picked up only
     * through these instanceof checks.
     */
    public PageRecycleController(PageRecycleProvider pageProvider) {
        this.pageProvider = pageProvider;
        if (pageProvider instanceof LoadViewProvider) {
            this.loadViewProvider = (LoadViewProvider) pageProvider;
        }
        if (pageProvider instanceof ViewModelParser) {
            this.viewModelParser = (ViewModelParser) pageProvider;
        }
    }

    /**
     * use when you'd like to deal with the request callback yourself
     */
    public void disableListenerWrap() {
        // With wrapping off, requests keep the caller's listener unchanged, so this controller
        // never advances pages or updates the empty view and pull-to-refresh.
        this.shouldWrapListener = false;
    }

    public void refresh() {
        // Bumping the generation first makes any older pending success return early. The empty
        // view shows its fetching state only while the adapter holds no items.
        requestGeneration++;
        pageIndex = 1;
        hasMore = true;
        if (adapter.getDataItemCount() == 0 && emptyView != null) {
            emptyView.resetAsFetching();
        }
        requestPage();
    }

    public void setupLoadMore() {
        if (pageProvider.getPageAdapter() == null) {
            throw new IllegalArgumentException("没有adapter搞毛线，崩到你哭");
        }
        if (loadViewProvider != null) {
            this.pullToRefresh = loadViewProvider.getPullToRefresh();
            this.emptyView = loadViewProvider.getEmptyView();
        }
        this.adapter = pageProvider.getPageAdapter();
        adapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                requestPage();
            }
        });
    }

    private void requestPage() {
        BaseApiRequest apiRequest = pageProvider.getPageRequest(pageIndex);
        if (apiRequest != null) {
            if (shouldWrapListener) {
                // The wrapper captures the current generation when it is created, tying the
                // response to the refresh that was current when the page was requested.
                apiRequest.setRequestListener(new PageRequestListener(apiRequest.getRequestListener()));
            }
            // A null request from the provider sends nothing, and the adapter's load-more state is
            // neither completed nor failed.
            NetClient.executeAsync(apiRequest);
        }
    }

    private class PageRequestListener implements ApiRequestListener {
        private ApiRequestListener wrappedListener;
        private final int generation;

        public PageRequestListener(ApiRequestListener listener) {
            this.wrappedListener = listener;
            this.generation = requestGeneration;
        }

        @Override
        public void onComplete() {
            // The refresh indicator is stopped for stale requests too, since no generation check
            // is made here.
            if (wrappedListener != null) {
                wrappedListener.onComplete();
            }
            if (pullToRefresh != null) {
                pullToRefresh.onRefreshComplete();
            }
        }

        @Override
        public void onSuccess(Object obj) {
            if (wrappedListener != null) {
                // The wrapped listener is told first, including for stale responses.
                wrappedListener.onSuccess(obj);
            }
            // A page-3 load-more sent at generation 1 that answers after a refresh moved the
            // counter to 2 is dropped here, so it cannot append to the refreshed list.
            if (generation != requestGeneration) {
                return;
            }


            List items = null;
            // the ViewModelParser takes precedence over List and ListModel responses
            if (viewModelParser != null) {
                items = viewModelParser.parse(obj);
            } else if (obj instanceof List) {
                items = (List) obj;
            } else if (obj instanceof ListModel) {
                items = ((ListModel) obj).getList();
            } else {
                // An unrecognized response type with no parser leaves the adapter and its
                // load-more state untouched.
                return;
            }

            if (pageIndex == 1) {
                adapter.clear();
            }
            // A null or empty page ends paging; on page 1 the provider's onEmpty is also called.
            if (items == null || items.isEmpty()) {
                hasMore = false;
                if (pageIndex == 1 && loadViewProvider != null) {
                    loadViewProvider.onEmpty();
                }
            } else {
                if (emptyView!=null) {
                    emptyView.setVisibility(View.GONE);
                }
                pageIndex++;
                adapter.addAll(items);
                if (obj instanceof BdPageModel) {
                    // Only a BdPageModel response can end paging on a non-empty page; other types
                    // keep hasMore true until an empty page arrives. Pages of 20, 20 and 0 items
                    // take three requests and leave pageIndex at 3.
                    hasMore = ((BdPageModel) obj).mHasMore;
                }
            }
            adapter.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            if (wrappedListener != null) {
                wrappedListener.onError(e);
            }
            // Only a failed first page shows the retry state, whose click runs a full refresh;
            // errors are not checked against the generation.
            if (pageIndex == 1&&emptyView!=null) {
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refresh();
                    }
                });
            }
            adapter.onLoadMoreFailed();
        }
    }

    /**
     * parse a list from api response when u want
     */
    public interface ViewModelParser {
        /**
         * Used instead of the List and ListModel handling when the provider implements it; a null
         * result counts as an empty page.
         */
        List parse(Object resp);
    }

    public interface PageRecycleProvider {

        com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter getPageAdapter();

        /**
         * Returning null sends no request for that page.
         */
        BaseApiRequest getPageRequest(int pageIndex);
    }

    public interface LoadViewProvider {
        PullToRefreshBase getPullToRefresh();

        void onEmpty();

        EmptyView getEmptyView();
    }
}
