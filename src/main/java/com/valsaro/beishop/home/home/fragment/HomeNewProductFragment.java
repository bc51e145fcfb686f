/*
 * Shows a pull-to-refresh product list with a stacked header of modules above a paged goods grid.
 * refreshRequest asks for page 1 with no tab id. The shared request listener fills the header only
 * while isFirstRequest is set. Tab clicks and load-more call requestNewProductInfo with
 * currentTabId and pageIndex, and pageIndex only advances when a non-null model arrives. While
 * scrolling, checkScrollY moves the tab menu view between the header and mFlTabContainer. Exposure
 * tracking is created in getPageListener, and a list-show report that arrives before then is held
 * in mMyShowDelay and run there.
 */
package com.valsaro.beishop.home.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotations.TabTag;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.event.DialogEvent;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.HomeStyleConfig;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;
import com.valsaro.beishop.home.home.model.UniqConfig;
import com.valsaro.beishop.home.home.request.GetNewProductInfoRequest;
import com.valsaro.beishop.home.home.viewmodule.NewProductAdsLooperModule;
import com.valsaro.beishop.home.home.viewmodule.NewProductBlankLine;
import com.valsaro.beishop.home.home.viewmodule.NewProductGoodProductModule;
import com.valsaro.beishop.home.home.viewmodule.NewProductMenuTabModule;
import com.valsaro.beishop.home.home.viewmodule.NewProductSuperProductModule;
import com.valsaro.beishop.home.home.viewmodule.SubNewProductModule;
import com.valsaro.beishop.home.home.viewmodule.TofuModule;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The page's views and modules are built in onFirstLoadData, not in onCreateView. Scroll, tab,
 * load-more and event handlers all depend on the objects it creates.
 */
@TabTag
public class HomeNewProductFragment extends BdBaseFragment {
    private static final float CENTER_GAP_8DP = 8.0F;
    // 滑动方向判断的临界值
    private static final int THRESHOLD_SCROLL = 3;
    /**
     * Taken from onAttach and used as the context for every header module and the goods module.
     */
    private Activity mActivity;
    /**
     * Read from the "cat_name" argument. A DialogEvent is handled only when the parent's current
     * position name equals this value.
     */
    private String mCatName;

    @BindView(R.id.fl_tab_container)
    FrameLayout mFlTabContainer;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.back_top)
    BackToTopButton mBackTop;

    private GetNewProductInfoRequest mGetNewProductInfoRequest;

    /**
     * Set only by a tab click and never reset, so it starts at 0. Load-more sends it, while
     * refreshRequest sends -1 instead.
     */
    private int currentTabId;
    /**
     * The next page to request. It is reset to 1 by refreshRequest and by tab clicks. For example,
     * a refresh sets it to 1, a successful response makes it 2, and load-more then asks for page
     * 2.
     */
    private int pageIndex;
    // 是否为首次请求
    private boolean isFirstRequest;
    /**
     * Copied from each successful response and returned by the goods module's canLoadMore
     * callback.
     */
    private boolean hasMore;

    PullToRefreshRecyclerView ptrNewProduct;
    /**
     * Shared across pages for de-duplication. It is cleared only when a response reports page 1.
     */
    private HashSet<String> mUniqSet = new HashSet<>();

    /**
     * The vertical container each header module is created in. It is handed to the goods module as
     * its header view, and its height, minus the menu's height, gives getHeaderHeight.
     */
    private LinearLayout llContainerHeader;

    private NewProductSuperProductModule mNewProductSuperProductModule;
    private TofuModule mNewProductTofuModule;
    private NewProductAdsLooperModule mNewProductAdsLooperModule;
    private SubNewProductModule mNewProductFreshModule;
    // Tab菜单
    private NewProductMenuTabModule mNewProductMenuTabModule;
    private NewProductGoodProductModule mNewProductGoodProductModule;

    /**
     * Null until getPageListener runs. Until then, list-show reports are deferred rather than
     * recorded.
     */
    private PageTracker mPageLifeCycleListener;
    /**
     * Extra tracking parameters given to the tracker. They are refreshed with the current tab name
     * both in getPageListener and after each response.
     */
    private Map listShowExtraMap;
    /**
     * Holds at most one pending report. A later response that arrives before the tracker exists
     * replaces it.
     */
    private Runnable mMyShowDelay;
    private String currentTabName = "";

    /**
     * Forwards each vertical delta to checkScrollY, which decides whether the menu sticks or
     * returns to the header.
     */
    private final RecyclerView.OnScrollListener mRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        private final int[] scrollOffset = new int[2];

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkScrollY(dy);
        }
    };

    /**
     * Resets the goods adapter and pageIndex before requesting, so the chosen tab starts from page
     * 1. isFirstRequest stays false, so the response only changes the selected tab and the header
     * is not rebuilt. The loading dialog is dismissed in onComplete.
     */
    private NewProductMenuTabModule.OnMenuTabClickListener mOnMenuTabClickListener = new NewProductMenuTabModule.OnMenuTabClickListener() {
        @Override
        public void onTabClick(HomeNewProductModel.TabMapBean tabBean) {
            showLoadingDialog();
            currentTabId = tabBean.mTabId;
            pageIndex = 1;
            if (mNewProductGoodProductModule != null) {
                mNewProductGoodProductModule.resetAdapter();
            }
            requestNewProductInfo(currentTabId, pageIndex);
        }
    };

    /**
     * Shared by every request, whether from a refresh, a tab click or load-more. The flags it
     * reads decide which of those it treats the response as.
     */
    private ApiRequestListener mGetNewProductInfoRequestListener = new ApiRequestListener<HomeNewProductModel>() {
        @Override
        public void onSuccess(HomeNewProductModel model) {
            handleNewProductInfo(model);
        }

        @Override
        public void onComplete() {
            // Ends the first-request phase started by refreshRequest. From then on, responses only
            // resync the selected tab.
            if (isFirstRequest) {
                isFirstRequest = false;
            }
            // Closes the load-more state, the pull-to-refresh spinner and the loading dialog at
            // the end of a request.
            if (mNewProductGoodProductModule != null && mNewProductGoodProductModule.getAdapter() != null) {
                mNewProductGoodProductModule.getAdapter().onLoadMoreCompleted();
            }
            if (ptrNewProduct != null) {
                ptrNewProduct.onRefreshComplete();
            }
            dismissLoadingDialog();
        }

        // A null model returns before pageIndex++. The next load-more then asks for the same page
        // again.
        public void handleNewProductInfo(HomeNewProductModel model) {
            if (model == null)
                return;

            hasMore = model.mHasMore;
            // 请求成功才自增
            pageIndex++;

            // The first response fills the whole header. Later responses only select the tab the
            // server returned in mTabId.
            if (isFirstRequest) {
                mEmptyView.setVisibility(View.GONE);
                setMenuTabInfo(model.mTabMap, model.mTabId);
                setTofuInfo(model.tofuInfo);
                setSubNewPdtInfo(model.subNewProduct);
                setSuperProductInfo(model.mSuperNewProduct);
            } else {
                setMenuTabSelectedItem(model.mTabId);
            }

            // 开启去重时，对分页数据做去重处理
            UniqConfig uniqConfig = ConfigManager.getInstance().getConfig(UniqConfig.class);
            // The set is passed to model.uniq for every page when the config flag is on. It is
            // reset on page 1, so it covers one list from its first page onward.
            if (uniqConfig != null && uniqConfig.uniqFlagOn()) {
                if (model.mPage == 1) {
                    mUniqSet.clear();
                }
                model.uniq(mUniqSet);
            }

            // Read before setProductGoodInfo because the name is passed there as the page source.
            if (mNewProductMenuTabModule != null) {
                currentTabName = mNewProductMenuTabModule.getSelectedTabName();
            }
            setProductGoodInfo(model.mItems, model.mTabId, model.mPage, model.mPageTrackData, currentTabName);

            // getPageListener has not created the tracker yet, so the report waits in a Runnable
            // that getPageListener runs once.
            if (mPageLifeCycleListener == null) {
                mMyShowDelay = new Runnable() {
                    @Override
                    public void run() {
                        recordPageTrackListShow(model);
                    }
                };
            } else {
                recordPageTrackListShow(model);
            }

            // Keeps the map given to the tracker in step with the tab that was just loaded.
            if (listShowExtraMap != null) {
                listShowExtraMap.put("e_name", String.format("上新列表_%s商品曝光", currentTabName));
                listShowExtraMap.put("sub_tab", currentTabName);
            }
        }

        // The empty view with retry appears only if the first request failed and the list has no
        // items. Otherwise the failure is shown as a load-more failure, and because pageIndex was
        // not advanced, a retry asks for the same page.
        @Override
        public void onError(Exception e) {
            if (isFirstRequest && (ptrNewProduct.getRefreshableView().getAdapter() == null ||
                    ptrNewProduct.getRefreshableView().getAdapter().getItemCount() <= 0)) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEmptyView.resetAsFetching();
                        refreshRequest();
                    }
                });
            } else {
                if (mNewProductGoodProductModule != null && mNewProductGoodProductModule.getAdapter() != null)
                    mNewProductGoodProductModule.getAdapter().onLoadMoreFailed();
            }

            HandlerExceptionUtils.handleException(e);
        }
    };

    /**
     * A field-less marker event. When posted on the bus, it calls scrollToMenu.
     */
    public static class ScrollToMenuEvent {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity, or it throws a ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            mCatName = getArguments().getString("cat_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The isRegistered check avoids a second registration when the view is recreated.
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mFragmentView = inflater.inflate(R.layout.fragment_new_product, container, false);
        // Found by id rather than through @BindView.
        ptrNewProduct = mFragmentView.findViewById(R.id.ptr_new_product);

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
        initView();
    }

    /**
     * initHeader must run first, because the goods module needs llContainerHeader and the scroll
     * listener needs the menu module.
     */
    private void initView() {
        initHeader();
        mNewProductGoodProductModule = NewProductGoodProductModule.create(mActivity);
        mNewProductGoodProductModule.setRecyclerView(ptrNewProduct.getRefreshableView());
        mNewProductGoodProductModule.setHeaderView(llContainerHeader);
        mNewProductGoodProductModule.setCallback(new NewProductGoodProductModule.Callback() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                requestNewProductInfo(currentTabId, pageIndex);
            }
        });
        ptrNewProduct.getRefreshableView().addOnScrollListener(mRecyclerViewOnScrollListener);
        ptrNewProduct.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshRequest();
            }
        });
        mBackTop.setBackToTop(ptrNewProduct, 6);
        mBackTop.setOnBackTopListener(new BackToTopButton.OnBackTopListener() {
            @Override
            public void onBackTop() {
                EventBus.getDefault().post(new HomeStyleConfig(1));
            }
        });
        // Starts the first-page request that fills the header.
        refreshRequest();
    }

    /**
     * 检查垂直滚动位置，更新UI
     */
    private void checkScrollY(int dy) {
        // Once the scroll distance reaches getHeaderHeight, the view R.id.recyclerview_menu moves
        // from the menu module into mFlTabContainer. Below that distance it moves back.
        ViewGroup parent = (ViewGroup) mNewProductMenuTabModule.getView();
        // 已经滚到了Header以外，吸顶
        if (getScrollYDistance() >= getHeaderHeight()) {
            // A style event is posted only when |dy| exceeds THRESHOLD_SCROLL. For example, dy = 2
            // can still move the menu view but posts nothing.
            if (Math.abs(dy) > THRESHOLD_SCROLL) {
                EventBus.getDefault().post(new HomeStyleConfig(2));
            }
            View conderView = parent.findViewById(R.id.recyclerview_menu);
            // The parent check makes repeated calls on the same side do nothing, so each view is
            // moved only once per crossing.
            if (conderView != null && mFlTabContainer != conderView.getParent()) {
                parent.removeView(conderView);
                mFlTabContainer.addView(conderView);
            }
        }
        // 没有滚到Header以外的距离，回归原位
        else {
            if (Math.abs(dy) > THRESHOLD_SCROLL) {
                EventBus.getDefault().post(new HomeStyleConfig(1));
            }
            View conderView = mFlTabContainer.findViewById(R.id.recyclerview_menu);
            if (conderView != null && parent != conderView.getParent()) {
                mFlTabContainer.removeView(conderView);
                parent.addView(conderView);
            }
        }
    }


    /**
     * Estimates the scroll offset. Position 0 is the header, so its offset is the absolute value
     * of its top. Later positions count the header height plus (position - 1) rows at the first
     * visible child's height. For example, with a header of 600, position 3, item height 300 and
     * top -50, the result is 600 + 600 + 50 = 1250. The method returns 0 without a
     * GridLayoutManager or a visible view.
     */
    public int getScrollYDistance() {
        GridLayoutManager layoutManager = null;
        if (ptrNewProduct != null && ptrNewProduct.getRefreshableView() != null) {
            if (ptrNewProduct.getRefreshableView().getLayoutManager() != null && ptrNewProduct.getRefreshableView().getLayoutManager() instanceof GridLayoutManager) {
                layoutManager = (GridLayoutManager) ptrNewProduct.getRefreshableView().getLayoutManager();
            }
        }
        if (layoutManager == null)
            return 0;

        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView == null) {
            return 0;
        }
        if (position == 0) {
            return Math.abs(firstVisibleChildView.getTop());
        } else {
            int itemHeight = firstVisibleChildView.getHeight();
            return (getHeaderHeight()) + (position - 1) * itemHeight + Math.abs(firstVisibleChildView.getTop());
        }
    }


    /**
     * Every module is created with llContainerHeader as its parent. The menu module gets the tab
     * click listener here.
     */
    private void initHeader() {
        llContainerHeader = new LinearLayout(mActivity);
        llContainerHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llContainerHeader.setOrientation(LinearLayout.VERTICAL);
        mNewProductSuperProductModule = NewProductSuperProductModule.create(mActivity, llContainerHeader);
        mNewProductTofuModule = TofuModule.Companion.create(mActivity, llContainerHeader);
        mNewProductAdsLooperModule = NewProductAdsLooperModule.create(mActivity, llContainerHeader);
        mNewProductFreshModule = SubNewProductModule.Companion.create(mActivity, llContainerHeader);
        mNewProductMenuTabModule = NewProductMenuTabModule.create(mActivity, llContainerHeader);
        mNewProductMenuTabModule.setClickListener(mOnMenuTabClickListener);
        NewProductBlankLine blankLine = NewProductBlankLine.create(mActivity, llContainerHeader);
        blankLine.setData(new NewProductBlankLine.BlankLineSpec(0.5F, Color.parseColor("#06000000")));
    }

    /**
     * 请求上新列表数据
     *
     * @param tabId tab id，小于0时不指定
     * @param page  页码
     */
    private void requestNewProductInfo(int tabId, int page) {
        // A new request object is made for each call. A negative tabId leaves the tab unset, and
        // pages hold 20 items.
        mGetNewProductInfoRequest = new GetNewProductInfoRequest();
        if (tabId >= 0)
            mGetNewProductInfoRequest.setTabId(tabId);
        mGetNewProductInfoRequest.setPage(page).setPageSize(20);
        mGetNewProductInfoRequest.setRequestListener(mGetNewProductInfoRequestListener);
        // Every call, including load-more, also loads ads for position 223.
        // onEventMainThread(AdEvent) applies events for that position to the ad looper module.
        NetClient.executeAsync(mGetNewProductInfoRequest);
        // 请求广告位223
        AdsCacheManager.of(223).useCache().load();
    }

    /**
     * Resets the page and the first-request flag, then asks for page 1 with no tab id.
     * currentTabId is left unchanged.
     */
    private void refreshRequest() {
        pageIndex = 1;
        isFirstRequest = true;
        requestNewProductInfo(-1, 1);
    }

    /**
     * Returns the header's height without the menu, which is the scroll distance at which the menu
     * sticks. For example, 900 - 120 = 780. It returns 0 before initHeader runs.
     */
    private int getHeaderHeight() {
        if (llContainerHeader == null)
            return 0;
        return llContainerHeader.getHeight() - mNewProductMenuTabModule.getViewHeight();
    }

    public void onEventMainThread(ScrollToMenuEvent event) {
        scrollToMenu();
    }

    /**
     * Acts only on type 1, when this page is the parent HomeFrameFragment's current position and
     * no refresh is in progress. It scrolls back to the top, using smoothScrollBy when the header
     * is still first visible and smoothScrollToPosition otherwise, then starts refreshing 200 ms
     * later.
     */
    public void onEventMainThread(DialogEvent dialogEvent) {
        if (dialogEvent.getType() == 1 &&
                !TextUtils.isEmpty(((HomeFrameFragment) getParentFragment()).getCurrentPositionName()) &&
                TextUtils.equals(((HomeFrameFragment) getParentFragment()).getCurrentPositionName(), mCatName) &&
                !ptrNewProduct.isRefreshing()) {
            RecyclerView recyclerView = ptrNewProduct.getRefreshableView();
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                recyclerView.smoothScrollBy(0, -getScrollYDistance());
            } else {
                recyclerView.smoothScrollToPosition(0);
            }
            ptrNewProduct.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrNewProduct.setRefreshing();
                }
            }, 200);
        }
    }

    public void onEventMainThread(AdEvent event) {
        if (event.adPosition == 223 && mNewProductAdsLooperModule != null) {
            mNewProductAdsLooperModule.setData(event.data);
        }
    }

    /**
     * Skipped while the parent's tab indicator is visible or once pageIndex reaches 3, which means
     * two pages have loaded since the last reset. Otherwise it puts position 1, the first item
     * after the header, just below mFlTabContainer's height.
     */
    private void scrollToMenu() {
        if (((HomeFrameFragment) getParentFragment()).isTabIndicatorVisible() || pageIndex >= 3) {
            return;
        }
        if (ptrNewProduct.getRefreshableView().getLayoutManager() != null) {
            ((LinearLayoutManager) ptrNewProduct.getRefreshableView().getLayoutManager()).scrollToPositionWithOffset(1, mFlTabContainer.getHeight());
        }
    }

    /**
     * A null list hides the tofu module. Any non-null list, even an empty one, shows it.
     */
    private void setTofuInfo(List<HomeNewProductModel.TofuModel> tofuList) {
        if (mNewProductTofuModule != null) {
            if (tofuList != null) {
                mNewProductTofuModule.getView().setVisibility(View.VISIBLE);
                mNewProductTofuModule.setData(tofuList);
            } else {
                mNewProductTofuModule.getView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null value leaves the module's previous data in place.
     */
    private void setSubNewPdtInfo(HomeNewProductModel.SubNewProductModel newPdt) {
        if (mNewProductFreshModule != null && newPdt != null) {
            mNewProductFreshModule.setData(newPdt);
        }
    }

    /**
     * The selected id is set before the tab data.
     */
    private void setMenuTabInfo(List<HomeNewProductModel.TabMapBean> tabMap, int tabId) {
        if (mNewProductMenuTabModule != null) {
            mNewProductMenuTabModule.setSelectedTabId(tabId);
            mNewProductMenuTabModule.setData(tabMap);
        }
    }

    private void setSuperProductInfo(List<HomeNewProductModel.SuperNewProductModel> superNewProductList) {
        if (mNewProductSuperProductModule != null) {
            mNewProductSuperProductModule.bindData(superNewProductList);
        }
    }

    private void setMenuTabSelectedItem(int tabId) {
        if (mNewProductMenuTabModule != null) {
            mNewProductMenuTabModule.selectTab(tabId);
        }
    }


    /**
     * For page 1, clearPendingItem is called only after the new data is set.
     */
    private void setProductGoodInfo(List<HomeNewProductModel.ItemsBean> list, int tabId, int page, String pageTrackData, String pageFrom) {
        if (mNewProductGoodProductModule != null) {
            mNewProductGoodProductModule.setPageName(pageTrackData);
            mNewProductGoodProductModule.setPageFrom(pageFrom);
            // The flag is false for page 1 and true from page 2 on. For example, page 3 passes
            // true.
            mNewProductGoodProductModule.setRefresh(page >= 2);
            mNewProductGoodProductModule.setData(list);
            if (page == 1 && mNewProductGoodProductModule.getAdapter() != null) {
                mNewProductGoodProductModule.getAdapter().clearPendingItem();
            }
        }
    }

    /**
     * Records only when the tracker exists and the model's list is non-null. It passes whether
     * this is page 1.
     */
    private void recordPageTrackListShow(HomeNewProductModel uiModel) {
        if (mPageLifeCycleListener != null && uiModel != null) {
            if (uiModel.getList() != null) {
                mPageLifeCycleListener.onDataLoaded(uiModel.mPage == 1, uiModel.mPageTrackData, uiModel.getList());
            }
        }
    }

    /**
     * Unregisters to balance the registration made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Creates the tracker once, but rebuilds its extra map on every call. It runs any deferred
     * report once and adds the goods adapter's exposure helpers. It returns a new list each time.
     */
    @Override
    public List<PageLifeCycleListener> getPageListener() {
        List<PageLifeCycleListener> list = new ArrayList<>(); // 所有需要统计的item
        // 埋点
        if (mPageLifeCycleListener == null) {
            mPageLifeCycleListener = new PageTracker(ptrNewProduct);
        }
        if (listShowExtraMap == null) {
            listShowExtraMap = new HashMap();
        } else {
            listShowExtraMap.clear();
        }
        listShowExtraMap.put("e_name", String.format("上新列表_%s商品曝光", currentTabName));
        listShowExtraMap.put("sub_tab", currentTabName);
        mPageLifeCycleListener.setExtraParams(listShowExtraMap);
        list.add(mPageLifeCycleListener);
        // Cleared after running, so a deferred report is sent only once.
        if (mMyShowDelay != null) {
            mMyShowDelay.run();
            mMyShowDelay = null;
        }
        if (mNewProductGoodProductModule != null && mNewProductGoodProductModule.getAdapter() != null) {
            List<PageTracker> delegateList = mNewProductGoodProductModule.getAdapter().getExposureHelpers();
            if (delegateList != null && delegateList.size() > 0) {
                list.addAll(delegateList);
                Log.e("品牌上新_曝光", "add all");
            }
        }
        return list;
    }
}
