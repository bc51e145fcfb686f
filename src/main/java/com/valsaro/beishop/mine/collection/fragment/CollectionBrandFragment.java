/*
 * Shows the user's collected brands in a vertical pull-to-refresh list that loads page by page
 * from a server request. onCreateView builds the list and sends the first request. Pull-to-refresh
 * resets the page counter to 1, and the adapter's load-more callback asks for the next page while
 * the last response reported more. Each request gets a fresh listener. On success it replaces the
 * list on page 1 or appends to it otherwise. On completion it stops both loading indicators and
 * shows the empty state when a successful load left the adapter with no items.
 */
package com.valsaro.beishop.mine.collection.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.adapter.CollectionBrandAdapter;
import com.valsaro.beishop.mine.collection.model.CollectionBrandList;
import com.valsaro.beishop.mine.collection.request.GetBrandResultRequest;

public class CollectionBrandFragment extends BaseFragment {
    private PullToRefreshRecyclerView mPtrRecyclerView;
    private RecyclerView mRecycleView;
    private CollectionBrandAdapter mAdapter;
    /**
     * Starts false, so load-more stays off until a response reports that more pages exist.
     */
    private boolean mCanLoadMore = false;
    /**
     * Holds the page number the next request will ask for. It is 1 at start and after a refresh,
     * and goes up by one after each response that carries a brand list.
     */
    private int mCurrentPage = 1;//当前显示的页码
    private EmptyView brandEmptyView;

    public static CollectionBrandFragment newInstance() {
        return new CollectionBrandFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_brand_list, container, false);
        initView(view);
        // The first load uses the counter's field value, which is 1 for a new instance.
        requestPage();
        return view;
    }

    private void initView(View view) {
        mPtrRecyclerView = view.findViewById(R.id.ptr_brand);
        brandEmptyView = view.findViewById(R.id.brand_emtpy_view);
        mRecycleView = mPtrRecyclerView.getRefreshableView();
        mAdapter = new CollectionBrandAdapter(getActivity());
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
        // Setting the counter back to 1 makes handleBrandList clear the adapter before adding
        // items, so a refresh replaces the list instead of appending to it.
        mPtrRecyclerView.setOnRefreshListener(base -> {
            mCurrentPage = 1;
            requestPage();
        });
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecycleView.setAdapter(mAdapter);
    }

    private void requestPage() {
        GetBrandResultRequest getBrandResultRequest = new GetBrandResultRequest();
        getBrandResultRequest.setRequestListener(new ApiRequestListener() {
            // The listener is created anew for every request, so this flag starts false each time
            // and stays false when the response is null.
            private boolean success;
            @Override
            public void onSuccess(Object result) {
                handleBrandList((CollectionBrandList) result);
            }

            @Override
            public void onComplete() {
                // The empty state appears only when the server reported success and nothing is
                // listed; failures go through onError instead.
                if(success && mAdapter.getItems().isEmpty()){
                    brandEmptyView.resetAsEmpty("暂无收藏的品牌", "", "", null);
                }
                mPtrRecyclerView.onRefreshComplete();
                mAdapter.onLoadMoreCompleted();
            }

            public void handleBrandList(CollectionBrandList listModel) {
                if (listModel == null) {
                    return;
                }
                // The flag is recorded before the item check, so a successful response with no
                // item list can still trigger the empty state in onComplete.
                success = listModel.mSuccess;
                if (listModel.mBrandItems == null) {
                    return;
                }
                brandEmptyView.setVisibility(View.GONE);
                mRecycleView.setVisibility(View.VISIBLE);
                // For example, a refresh with the counter at 1 clears the old brands, adds the new
                // ones and moves the counter to 2, so the next load-more asks for page 2.
                if (mCurrentPage == 1) {
                    mPtrRecyclerView.onRefreshComplete();
                    mAdapter.clear();
                }
                mCurrentPage++;
                mAdapter.addBrands(listModel.mBrandItems);
                mCanLoadMore = listModel.mHasMore;
            }

            @Override
            public void onError(Exception e) {
                mPtrRecyclerView.onRefreshComplete();
                brandEmptyView.setVisibility(View.VISIBLE);
                mRecycleView.setVisibility(View.GONE);
                // Retrying sends the same page number, because the counter only advances when a
                // list arrives.
                brandEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestPage();
                    }
                });
            }
        });
        getBrandResultRequest.setPage(mCurrentPage);
        addRequestToQueue(getBrandResultRequest);

    }

}
