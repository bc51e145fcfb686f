/*
 * Shows the user's collected posts in a two-column staggered grid with pull-to-refresh, paged
 * loading and a back-to-top button. onCreateView, pull-to-refresh, the adapter's load-more
 * callback and refreshPage all call requestPage. refreshPage comes from IRefreshPageListener, and
 * this fragment is passed to the post item provider as that listener. requestPage queues a request
 * for the current page and attaches one shared listener. That listener clears the adapter on page
 * 1 or appends later pages, then advances the page counter. On completion it hides the loading
 * dialog and may show an empty state whose button opens the discovery home and finishes the
 * activity. The inner item decoration sets each item's spacing from its column and position.
 */
package com.valsaro.beishop.mine.collection.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.listener.IRefreshPageListener;
import com.valsaro.beishop.mine.collection.model.DiscoveryHomeDTO;
import com.valsaro.beishop.mine.collection.provider.PostItemProvider;
import com.valsaro.beishop.mine.collection.request.GetPostsResultRequest;

@PageTag()
public class CollectionPostFragment extends BdBaseFragment implements IRefreshPageListener{
    private PullToRefreshRecyclerView mPtrRecyclerView;
    private RecyclerView mRecycleView;
    private MultiTypeAdapter mAdapter;
    /**
     * Page number the next request will ask for. It is reset to 1 for a first load or a refresh,
     * and goes up by one after each handled response.
     */
    protected int mCurrentPage = 1;//当前显示的页码
    private boolean mCanLoadMore = false;
    private StaggeredGridLayoutManager mLayoutManager;
    private EmptyView mEmptyView;

    public static CollectionPostFragment newInstance(){
        return new CollectionPostFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collectionpost_list,container,false);
        initView(view);
        // Reset here because a fragment instance whose view is recreated keeps the counter's
        // earlier value.
        mCurrentPage=1;
        requestPage();
        return view;
    }

    private void initView(View v) {
        mPtrRecyclerView = v.findViewById(R.id.post_rcv);
        mEmptyView = v.findViewById(R.id.post_emtpy_view);
        mRecycleView = mPtrRecyclerView.getRefreshableView();
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the layout manager does not move items around by itself. The
        // scroll listener instead asks it to recompute span assignments once scrolling stops.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.addItemDecoration(new PageStaggeredSpacesItemDecoration(DisplayUtils.dp2px(9f), DisplayUtils.dp2px(9f)));
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mLayoutManager.invalidateSpanAssignments();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
        mAdapter = new MultiTypeAdapter(getActivity());
        // Rows of type "post" are drawn by PostItemProvider. The parser extracts the post model
        // from each feed item, and the provider gets this fragment so it can call refreshPage.
        mAdapter.register("post", new PostItemProvider(true,this), new OnDataParser<DiscoveryHomeDTO.FeedItem>() {
            @Override
            public MineBexBaseModel parse(DiscoveryHomeDTO.FeedItem feedItem) {
                return feedItem.post;
            }
        });
        mPtrRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mCurrentPage = 1;
                requestPage();
            }
        });
        mAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                requestPage();
            }
        });
        mRecycleView.setAdapter(mAdapter);
        BackToTopButton backToTopButton = v.findViewById(R.id.back_top);
        backToTopButton.setBackToTop(mPtrRecyclerView,10);
    }
    private void requestPage() {
        GetPostsResultRequest getPostsResultRequest = new GetPostsResultRequest();
        getPostsResultRequest.setRequestListener(requestListener);
        getPostsResultRequest.setPage(mCurrentPage);
        addRequestToQueue(getPostsResultRequest);
    }

    /**
     * One listener object serves every request. Its hasData flag therefore stays true for later
     * requests once any response has been handled.
     */
    private ApiRequestListener requestListener = new ApiRequestListener() {
        private boolean hasData;
        @Override
        public void onSuccess(Object result) {
            handlePostList((DiscoveryHomeDTO) result);
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
            // The empty state needs at least one handled response and an empty adapter, so a
            // failed first load shows only the failure view.
            if(hasData && mAdapter.getItems().isEmpty()){
                mEmptyView.resetAsEmpty("暂无收藏的心得", "", "逛逛好物心得", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = ActivityLauncher2.getRouterIntent((Context) getActivity());
                        intent.putExtra("router_target", "bd/discovery/home");
                        ActivityLauncher2.startActivity(getActivity(), intent);
                        getActivity().finish();
                    }
                });
            }
        }

        public void handlePostList(DiscoveryHomeDTO listModel) {
            // A null result or one that is not a ListModel returns early. The views, hasData and
            // the page counter are then left unchanged.
            if(listModel == null || !(listModel instanceof ListModel)){
                return;
            }
            mEmptyView.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            hasData = true;
            mCanLoadMore = listModel.hasMore;
            // Page 1 stops the pull-to-refresh indicator and clears old rows. Later pages stop the
            // load-more indicator instead.
            if (mCurrentPage == 1) {
                mPtrRecyclerView.onRefreshComplete();
                mAdapter.clear();
            } else {
                mAdapter.onLoadMoreCompleted();
            }
            mCurrentPage++;
            // New items are added straight to the adapter's list, then one full
            // notifyDataSetChanged redraws every row.
            mAdapter.getItems().addAll(listModel.getList());
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.GONE);
            // Retrying reuses the current page number, because the counter advances only on
            // handled responses.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestPage();
                }
            });
        }
    };

    /**
     * Spaces grid items so that outer edges and the gaps between columns are each one full spacing
     * wide. Items spanning the full width get no offsets.
     */
    public class PageStaggeredSpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        private int halfSpacing;
        private int gap;


        public PageStaggeredSpacesItemDecoration(int spacing, int gap) {

            // Integer division drops the remainder: with a spacing of 27 px, halfSpacing is 13.
            this.halfSpacing = spacing / 2;
            this.spacing = spacing;
            this.gap = gap;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int column = params.getSpanIndex();
            boolean isFirstColumn = column == 0;
            // With two spans, column 0 is the first column and column 1 is the last, because (1 +
            // 1) % 2 == 0.
            boolean isLastColumn = (1 + column) % spanCount == 0;
            RecyclerView.Adapter adapter = parent.getAdapter();
            boolean offsetSet = false;
            StaggeredGridLayoutManager.LayoutParams temp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (temp.isFullSpan()) {
                outRect.set(0, 0, 0, 0);
                offsetSet = true;
            } else if (position == 2 || position == 3) {
                // items at positions 2 and 3 get the full spacing on top
                outRect.top = spacing;
                outRect.bottom = halfSpacing;
                outRect.left = isFirstColumn ? spacing : halfSpacing;
                outRect.right = isLastColumn ? spacing : halfSpacing;
                offsetSet = true;
            } else if (adapter instanceof BaseRecyclerViewAdapter) {
                BaseRecyclerViewAdapter baseAdapter = (BaseRecyclerViewAdapter) adapter;
                if (baseAdapter.isHeaderPosition(position)) {
                    outRect.set(0, 0, 0, halfSpacing);
                    offsetSet = true;
                } else if (baseAdapter.isFooterPosition(position)) {
                    outRect.set(0, halfSpacing, 0, 0);
                    offsetSet = true;
                }
            }
            // Default case: half spacing above and below, so two stacked items end up one full
            // spacing apart. Column 0 gets a full left and half right offset, and column 1 the
            // reverse, so together they form one full gap between columns.
            if (!offsetSet) {
                outRect.top = halfSpacing;
                outRect.bottom = halfSpacing;
                outRect.left = isFirstColumn ? spacing : halfSpacing;
                outRect.right = isLastColumn ? spacing : halfSpacing;
            }
        }

    }

    @Override
    public void refreshPage() {
        showLoadingDialog();
        mCurrentPage = 1;
        requestPage();
    }
}
