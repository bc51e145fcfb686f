/*
 * Shows a pull-to-refresh list of followed-brand updates and, once that list is exhausted, pages
 * of recommended brands in the same adapter. ConcernListModule fills the adapter and a header with
 * the followed list. When it reports there is no more data, the fragment marks the list complete
 * and starts paging recommendations. The load-more helper sends each request to whichever source
 * is active, and pull-to-refresh resets all paging state. On pause, the items scrolled into view
 * since the last report are sent as one exposure event.
 */
package com.valsaro.beishop.home.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dovar.dtoast.DToast;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeConcernAdapter;
import com.valsaro.beishop.home.home.model.HomeConcernList;
import com.valsaro.beishop.home.home.model.HomeConcernModel;
import com.valsaro.beishop.home.home.request.GetConcernRecommendRequest;
import com.valsaro.beishop.home.home.viewmodule.concern.ConcernListModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeConcernFragment extends BdBaseFragment {

    private HomeConcernAdapter mAdapter;
    private LinearLayout llContainerHeader;
    private EmptyView mEmptyView;
    private PullToRefreshRecyclerView ptrConcern;
    /**
     * Next recommendation page to request. It starts at 1 and advances only after a successful,
     * non-empty page.
     */
    private int mRecommendPage = 1;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private ConcernListModule mConcernListModule;
    /**
     * Switches paging from the followed list to recommendations; the exposure event name also
     * depends on it.
     */
    private boolean isConcernListCompleted = false;
    private boolean recommendCanLoadMore = false;
    /**
     * Adapter position up to which exposures have been reported; refresh resets it to 0.
     */
    private int lastConcernListMaxPos = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFragmentView = inflater.inflate(R.layout.fragment_concern, container, false);
        ptrConcern = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.ptr_concern);
        mEmptyView = mFragmentView.findViewById(R.id.empty_view);
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mEmptyView != null) {
            mEmptyView.resetAsFetching();
        }
    }

    @Override
    public void onFirstLoadData() {
        // Order matters: initHeader needs the adapter from initView, and initModule needs both the
        // header and the adapter.
        initView();
        initHeader();
        initModule();
    }

    @Override
    public void onPause() {
        super.onPause();
        concernListShowEvent();
    }

    private void initHeader() {
        llContainerHeader = new LinearLayout(getActivity());
        llContainerHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llContainerHeader.setOrientation(LinearLayout.VERTICAL);
        mAdapter.addHeaderView(llContainerHeader);
    }


    private void initModule() {
        mConcernListModule = ConcernListModule.create(mContext, llContainerHeader);
        mConcernListModule.setAdapter(mAdapter);
        mConcernListModule.setRequestListener(new ConcernListModule.IConcernListRequestListener() {
            @Override
            public void onNoMoreData(int size) {
                // Page 1 of recommendations is requested right away; later pages come through
                // onLoadMore.
                isConcernListCompleted = true;
                requestRecommendInfo();
                mAdapter.setSpanCount(size);
            }

            @Override
            public void onRefreshDone() {
                mEmptyView.setVisibility(View.GONE);
            }

            @Override
            public void onListLoaded() {
                ptrConcern.onRefreshComplete();
            }

            @Override
            public void onLoadMoreDone() {
                mAdapter.onLoadMoreCompleted();
            }
        });
        mConcernListModule.refresh();
    }


    private void initView() {
        mAdapter = new HomeConcernAdapter(mContext);

        ptrConcern.setOnRefreshListener(refreshView -> {
            // Clears all paging and exposure state, so both lists start again from their first
            // page.
            mRecommendPage = 1;
            lastConcernListMaxPos = 0;
            mAdapter.clear();
            recommendCanLoadMore = false;
            isConcernListCompleted = false;
            mConcernListModule.refresh();
        });

        mRecyclerView = ptrConcern.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // More can load while the followed list is unfinished, or while the last
                // recommendation page reported more.
                return recommendCanLoadMore || !isConcernListCompleted;
            }

            @Override
            public void onLoadMore() {
                // Followed brands are paged first; recommendations only once that list is exhausted.
                if (recommendCanLoadMore && isConcernListCompleted) {
                    requestRecommendInfo();
                } else if (mConcernListModule != null) {
                    mConcernListModule.requestList();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void requestRecommendInfo() {
        GetConcernRecommendRequest request = new GetConcernRecommendRequest();
        request.setPage(mRecommendPage);
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object data) {
                handleList((HomeConcernList) data);
            }

            @Override
            public void onComplete() {
                // Ends the adapter's load-more state whether the request succeeded or failed.
                mAdapter.onLoadMoreCompleted();
            }

            @Override
            public void onError(Exception e) {
                DToast.showToast(mContext, e.toString());
            }

            public void handleList(HomeConcernList data) {
                // A failed or empty page leaves mRecommendPage and recommendCanLoadMore unchanged.
                if (data == null || !data.mSuccess || data.mHomeConcernList == null || data.mHomeConcernList.isEmpty()) {
                    return;
                }
                mAdapter.setTitle(data.mPageTrackData);
                for (HomeConcernModel model : data.mHomeConcernList) {
                    mAdapter.addModel(model);
                }
                recommendCanLoadMore = data.mHasMore;
                mRecommendPage += 1;
            }
        });
        addRequestToQueue(request);
    }


    private void concernListShowEvent() {
        if (mAdapter == null || mRecyclerView == null || mRecyclerView.getChildCount() <= 0) {
            return;
        }
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        // The adapter's first reportable position; -1 or less means there is nothing to track.
        int cachedType = mAdapter.getFirstPosition();
        if (cachedType <= -1) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
        int lastPos = layoutManager.findLastVisibleItemPosition();
        int maxPosition = lastConcernListMaxPos;

        // Only report items that became visible since the last report.
        if (maxPosition >= lastPos) {
            return;
        }
        if (maxPosition < cachedType) {
            maxPosition = cachedType;
            lastConcernListMaxPos = maxPosition;
        }
        if (mAdapter.getItems() == null || mAdapter.getItems().size() <= 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();

        // Covers positions from lastConcernListMaxPos up to but not including lastPos, each
        // written as brandId|trackData followed by a comma.
        for (int i = lastConcernListMaxPos; i < lastPos && i < mAdapter.getItems().size(); i++) {
            if (mAdapter.getItems().get(i) != null) {
                HomeConcernModel mode = ((HomeConcernModel) mAdapter.getItems().get(i));
                builder.append(mode.mBrandId);
                builder.append("|");
                builder.append(mode.mItemTrackData);
                builder.append(",");
            }
        }
        lastConcernListMaxPos = lastPos;
        Map<String, Object> map = new HashMap<>();
        // The event name depends on whether the list has moved on to recommendations.
        if (isConcernListCompleted) {
            map.put("e_name", "推荐的品牌动态列表_曝光");
        } else {
            map.put("e_name", "关注的品牌动态列表_曝光");
        }
        PageToStringHelpClass ptshc = new PageToStringHelpClass();
        ptshc.ids = builder.toString();
        ptshc.track_data = mAdapter.getTitle();
        List<PageToStringHelpClass> list = new ArrayList<>();
        list.add(ptshc);
        map.put("list", list);
        EventTracker.getInstance().trackEvent("list_show", map);
    }

}
