package com.valsaro.beishop.home.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.superclass.TrackDataProvider;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.core.ShareHelper;
import com.valsaro.beishop.bdbase.share.impl.DefaultShareHelper;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.HomeRefreshEvent;
import com.valsaro.minebex.wrappers.ScrollToTopEvent;
import com.valsaro.beishop.home.home.listener.OnListShareButtonClickListener;
import com.valsaro.beishop.home.home.adapter.HomeTimeSlotListAdapter;
import com.valsaro.beishop.home.home.model.HomePdtList;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.request.GetHomeListRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Shows one time slot's product list. The first page comes from HomeRefreshEvent, and later pages
 * are loaded on scroll.
 */
@PageTrack
public class HomeFirstPagePdtListFragment extends BdBaseFragment implements OnListShareButtonClickListener {

    @BindView(R.id.back_top)
    BackToTopButton mBackToTopButton;
    @BindView(R.id.listview)
    AutoLoadMoreListView mAutoLoadMoreListView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    private ListView listView;
    /**
     * Holds tracking deferred while trackerHelper is null. Only the latest result is kept, because
     * each deferral overwrites it.
     */
    private Runnable pendingRunnable = null;

    private HomeTimeSlotListAdapter adapter;

    private PageTracker trackerHelper;
    private HomeProductModel selectedProduct;

    private String category;
    private String categoryName;
    private int categoryType;
    private GetHomeListRequest homeListRequest;
    private ShareHelper shareHelper;

    /**
     * This is the last page shown. Load-more requests pageIndex + 1 and advances this only after a
     * non-null result arrives.
     */
    private int pageIndex = 1;
    private int timeSlotId = 0;
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHelper = new DefaultShareHelper.Builder().build();
        // getArguments() must be non-null. A missing "cat_type" reads as 0, and missing strings
        // read as null.
        category = getArguments().getString("cat");
        categoryName = getArguments().getString("cat_name");
        categoryType = getArguments().getInt("cat_type");
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_first_page_pdt_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        listView = mAutoLoadMoreListView.getRefreshableView();

        adapter = new HomeTimeSlotListAdapter(this, HomeTimeSlotListAdapter.Type.TYPE_HOME_LIST);

        //ListView 上拉加载
        mAutoLoadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // With pageIndex 1 this requests page 2, and onSuccess then moves pageIndex to 2.
                requestPage(pageIndex + 1);
            }
        });

        adapter.setTrackDataProvider(new TrackDataProvider() {
            @Override
            public Object provideTrackData(Object data) {
                if (null != trackerHelper) {
                    return trackerHelper.getPage(data);
                }
                return null;
            }
        });

        listView.setAdapter(adapter);
        //返回顶部
        mBackToTopButton.setBackToTop(mAutoLoadMoreListView, 10);
        mBackToTopButton.setOnBackTopListener(new BackToTopButton.OnBackTopListener() {
            @Override
            public void onBackTop() {
                // Also posts ScrollToTopEvent so other subscribers can react to the same
                // back-to-top tap.
                listView.scrollTo(0, 0);
                EventBus.getDefault().post(new ScrollToTopEvent());
            }
        });
    }

    private final ApiRequestListener<HomePdtList> requestListener = new ApiRequestListener<HomePdtList>() {
        @Override
        public void onComplete() {
            // This runs after success and after error, so the empty view is hidden and
            // pull-refresh always finishes.
            if (mEmptyView.getVisibility() == View.VISIBLE) {
                mEmptyView.setVisibility(View.GONE);
            }
            mAutoLoadMoreListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(final HomePdtList result) {
            // On a null result, pageIndex, hasMore and timeSlotId stay unchanged, and load-more is
            // not marked completed.
            if (result != null) {
                hasMore = result.mHasMore;
                pageIndex++;
                // The next page request is sent for this time slot.
                timeSlotId = result.mTimeSlotId;

                // Results are appended, so the adapter list grows page by page until hasMore is
                // false.
                adapter.getData().addAll(result.getList());
                adapter.notifyDataSetChanged();

                if (trackerHelper == null) {
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            trackPage(result);
                        }
                    };
                } else {
                    trackPage(result);
                }
                mAutoLoadMoreListView.onLoadMoreCompleted();
            }
        }

        @Override
        public void onError(Exception e) {
            mAutoLoadMoreListView.onLoadMoreFailed();
        }
    };

    private void requestPage(int page) {
        // The loading state is shown only when the empty view is already on screen.
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.resetAsFetching();
        }
        homeListRequest = new GetHomeListRequest();
        // Each page holds 20 items and is keyed by the current timeSlotId.
        homeListRequest.setTimeSlotId(timeSlotId).setPage(page).setPageSize(20);
        homeListRequest.setRequestListener(requestListener);
        addRequestToQueue(homeListRequest);
    }

    private void showProducts(List<HomeProductModel> pdtList, int iid) {
        // timeSlotId, hasMore, pageIndex and the list are reset even when the new list is empty.
        timeSlotId = iid;
        hasMore = true;
        pageIndex = 1;
        adapter.getData().clear();

        if (null != pdtList && !pdtList.isEmpty()) {
            // The list restarts at page 1 with the event's products.
            adapter.getData().addAll(pdtList);
            adapter.notifyDataSetChanged();
            try {
                listView.setSelection(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mEmptyView.setVisibility(View.GONE);
        } else {
            adapter.notifyDataSetChanged();
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsEmpty(null, -1, null);
        }
    }

    /**
     * Per EventBus naming, this runs on the main thread, so the adapter can be touched directly.
     */
    public void onEventMainThread(HomeRefreshEvent event) {
        showProducts(event.productList, event.timeSlotId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void trackPage(HomePdtList result) {
        if (null == trackerHelper || null == result || null == result.getList()) {
            return;
        }
        // Reads pageIndex as it stands now. onSuccess has already advanced it before calling this.
        trackerHelper.onDataLoaded(pageIndex == 1, result.mPageTrackData, result.getList());
    }

    @Override
    public void onShareDialogClick(int type) {
        // selectedProduct must have been set by onListShareButtonClick first. The product's own
        // shareInfo is mutated here.
        ShareInfo shareInfo = selectedProduct.shareInfo;
        if (shareInfo != null) {
            shareInfo.img = selectedProduct.mImg;
            shareInfo.price = selectedProduct.mPrice;
        }
        shareHelper.share(getActivity(), type, shareInfo);
        shareHelper.dismissDialog();
    }

    @Override
    public void onListShareButtonClick(Object model) {
        // The model must be a HomeProductModel, or the cast throws. mCommissionInfo must be
        // non-null whenever shareInfo is set.
        selectedProduct = (HomeProductModel) model;
        // No dialog opens for products without shareInfo.
        if (selectedProduct.shareInfo != null) {
            shareHelper.showShareDialog(getActivity(), selectedProduct.shareInfo, selectedProduct.mCommissionInfo.mValue, this);
        }
    }
}
