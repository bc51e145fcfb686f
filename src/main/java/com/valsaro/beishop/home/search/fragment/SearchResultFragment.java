/*
 * Shows search results for a keyword, category or brand in a two-span grid. Launch arguments are
 * read into fields in onCreate, and onActivityCreated starts the first load 100 ms later. Each
 * load goes through buildRequest, which combines those fields with mSort and the shared
 * SearchFilterState into one GetSearchItemRequest. The refresh listener replaces the list as page
 * 1, and the more listener appends the next page. Sort-bar clicks, filter-bar changes, activity
 * tags and the filter drawer all lead back to onRefresh(true). Exposure data goes to a PageTracker
 * created in getPageListener; when results arrive before that tracker exists, recording is
 * deferred through mMyShowDelay.
 */
package com.valsaro.beishop.home.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.CompletedFooter;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.ListShowTracker;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.event.PublishProductSelectedEvent;
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.beishop.bdbase.view.BdNestedScrollView;
import com.valsaro.beishop.bdbase.view.PullToRefreshNestedScrollView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.listener.OnListShareButtonClickListener;
import com.valsaro.beishop.home.home.view.PullToRefreshBdRecyclerView;
import com.valsaro.beishop.home.search.SearchHistoryStore;
import com.valsaro.beishop.home.search.SearchResultActivity;
import com.valsaro.beishop.home.search.adapter.SearchResultAdapter;
import com.valsaro.beishop.home.search.listener.SearchResultPageListener;
import com.valsaro.beishop.home.search.model.SearchActivityFilter;
import com.valsaro.beishop.home.search.model.SearchBrandItem;
import com.valsaro.beishop.home.search.model.SearchItemList;
import com.valsaro.beishop.home.search.model.SearchResultItem;
import com.valsaro.beishop.home.search.model.SearchSuggestItem;
import com.valsaro.beishop.home.search.module.SearchFilterBarModule;
import com.valsaro.beishop.home.search.module.SearchFilterDrawerModule;
import com.valsaro.beishop.home.search.module.SearchFilterState;
import com.valsaro.beishop.home.search.request.GetSearchItemRequest;
import com.valsaro.beishop.home.search.view.BaseSearchResultBrandView;
import com.valsaro.beishop.home.search.view.SearchActivityItemView;
import com.valsaro.beishop.home.search.view.SearchCommonLableLayout;
import com.valsaro.beishop.home.search.view.SearchHeaderSortPopupWindow;
import com.valsaro.beishop.home.search.view.SearchResultNewBrandInfoView;
import com.valsaro.beishop.home.search.view.SearchResultOldBrandInfoView;
import com.valsaro.beishop.home.search.view.WebViewDialogActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment passes itself to SearchResultAdapter, so list rows can call back into the analyse
 * methods below and into onListShareButtonClick.
 */
@PageTag(value = "搜索结果", id = true, source = true)
public class SearchResultFragment extends BdBaseFragment implements OnListShareButtonClickListener {

    /**
     * Search-source labels that are assigned to mSearchSource and reported as schr_source. In this
     * file, SOURCE_FENLEIYE is the fallback when nothing else is given.
     * SOURCE_KONGJIEGUOMORENTUIJIAN replaces the source when the server returns recommendation
     * data. SOURCE_KONGJIEGUOBIAOQIANTUIJIAN goes on the intent when a recommended label is
     * tapped.
     */
    public static final String SOURCE_FENLEIYE = "分类页";
    public static final String SOURCE_ZUIJINSOUSUO = "最近搜索";
    public static final String SOURCE_CAINIXIANGSOU_DASHUJU = "猜你想搜_大数据";
    public static final String SOURCE_CAINIXIANGSOU_YUNYING = "猜你想搜_运营";
    public static final String SOURCE_DIWENTUIJIAN_DASHUJU = "底文推荐_大数据";
    public static final String SOURCE_DIWENTUIJIAN_YUNYING = "底文推荐_运营";
    public static final String SOURCE_KONGJIEGUOBIAOQIANTUIJIAN = "空结果标签推荐";
    public static final String SOURCE_KONGJIEGUOMORENTUIJIAN = "空结果默认推荐商品";
    public static final String SOURCE_SHOUDONGSHURU = "用户手动输入";
    /**
     * Format pattern; genSourceFromHomePage fills %s with the home-page tab name.
     */
    public static final String SOURCE_SHOUYETAB = "首页_%s";
    //设置顶部文字
    public static final String SORT_TEXT_HOT = "综合";
    public static final String SORT_TEXT_CREDIT = "信用";
    public static final String SORT_TEXT_PRICE = "价格";
    public static final String SORT_TEXT_SALE_NUM = "销量";
    public static final String SORT_TEXT_COMMISSION = "佣金";
    /**
     * The two states of mSortConfig. Each price click flips the state and picks the matching
     * price_asc or price_desc sort.
     */
    private static final int SORT_ASC = 1;
    private static final int SORT_DESC = 2;
    /**
     * Values are in dp and converted by DisplayUtils.dp2px in GridItemDecoration. The left column
     * gets 6 left and 3 right, and the right column gets 3 left and 6 right. The two 3 dp insets
     * meet to form a 6 dp gap between columns, which matches the outer edges.
     */
    private final static float ITEM_MARGIN = 6f;
    private final static float ITEM_MARGIN_CENTER = 3f;
    /**
     * Holds the most recent request, which is either a refresh or a page load. Its isFinished flag
     * is the in-flight check used by the sort-bar clicks and onMore, and onRefresh finishes it
     * before replacing it.
     */
    public GetSearchItemRequest mGetSearchItemRequest;
    protected RecyclerView mRecyclerView;
    protected PullToRefreshBdRecyclerView mPullRefreshRecyclerView;
    protected SearchResultAdapter mSearchResultAdapter;
    protected EmptyView mEmptyView;
    /**
     * Read by the adapter's load-more helper. It is set from the server's mHasMore and forced to
     * false when the result is recommendation data.
     */
    protected boolean mCanLoadMore = true;
    private BackToTopButton mBackTop;
    private PullToRefreshNestedScrollView mPtrNestedScrollView;
    private BdNestedScrollView mNestedScrollView;
    private View containerSortPanel;
    private ViewGroup mContainer;
    //品牌商品使用到的view
    private ViewGroup mBrandInfoViewContainer;
    private View mContainerRecommendWord;
    private TextView mTvHotWordsDesc;

    private SearchCommonLableLayout mSearchCommonLabelLayout;
    private View hSortCommission;
    private View hSortFilter;
    private View hSortSellVolume;
    private View hSortPrice;
    private ImageView hIvSortPrice;
    private View hSortComposite;
    private TextView tvComposite;
    /**
     * The previous non-filter tab label. analyseSort sends it as source_tab and then replaces it
     * with the tab just clicked.
     */
    private String hCurTab = SORT_TEXT_HOT;
    // 保存用于决定点击“价格”时，是倒序还是正序
    private int mSortConfig = SORT_DESC;
    /**
     * True when the last refresh returned recommended items. The adapter's analytics are then
     * disabled and the search source is switched.
     */
    private boolean hasRecommendData;
    private View hSortPanel;
    /**
     * Reset to 1 on every refresh and set from data.mPage after each extra page. onMore asks for
     * mCurrentPage + 1, so a list at page 3 requests page 4.
     */
    private int mCurrentPage = 1;
    // 排序字段
    protected String mSort = "hot";
    // 搜索关键字
    @IdTag(value = "keyword")
    private String mKeyWord;
    /**
     * Filled from arguments, from the home-page tab, or from SOURCE_FENLEIYE. It is overwritten
     * when recommendations come back.
     */
    @IdTag(value = "schr_source")
    private String mSearchSource;
    @IdTag(value = "biz_type")
    private String mSource;
    private String mSortText = SORT_TEXT_HOT;
    private String mOption;
    private String mLimitFlag;
    private String mTarget;
    private String mTitle;
    @IdTag(value = "cat")
    private String mCat;
    private String mIids;
    private String mExtraData;
    // 是否为品牌内搜索
    private boolean isBrand;
    /**
     * Brand scope values. They are sent through setBrandFilter only when isBrand is true, and they
     * are copied onto the intent when a recommended label opens a new search.
     */
    private String mSourceType;
    private String mBrandId;
    private String mSellerUid;
    /**
     * The page tracking data from the latest response, sent with item-click events. It is only
     * replaced when a response carries a non-empty value.
     */
    public String mPageTrackData = "";
    private SearchResultItem mCurrentSearchResultItem;
    private TextView mTvEndFooter;
    private String mBrandName;
    /**
     * Created lazily in getPageListener and null until that first call. Code that records exposure
     * checks for null and defers through mMyShowDelay.
     */
    private PageTracker mPostListShowListener;
    /**
     * Built once in getPageListener from the field values at that moment. Later responses only
     * update page_track_data, and switchListStyle only updates list_show_type.
     */
    private Map<String, String> listShowExtraMap;

    /**
     * A single filter state object shared by the filter bar, the drawer and buildRequest.
     * Selections written by the modules are read back when the next request is built.
     */
    private SearchFilterState mSearchFilterRepository;
    private SearchFilterBarModule mSearchFilterBarModule;
    private SearchFilterDrawerModule mSearchFilterDrawerModule;
    private BaseSearchResultBrandView<SearchBrandItem> mBrandInfoView;
    /**
     * The sort-bar click listeners are attached only on the first result that shows the sort
     * panel. Before that, taps on the bar do nothing.
     */
    private boolean isFirstDataLoaded = true;
    /**
     * Records exposure for a result that arrived before the tracker existed. getPageListener runs
     * it once and clears it.
     */
    private Runnable mMyShowDelay = null;
    /**
     * Either per_line_one or per_line_two. It drives span sizes, item margins and the 0/1
     * list_show_type in tracking.
     */
    public String mCurListStyle = "per_line_one";
    private GridLayoutManager mLayoutManager;
    /**
     * Only the first response with a show type sets mCurListStyle. A later refresh then keeps the
     * style the user switched to.
     */
    private boolean isFirstRequest = true;
    /**
     * Handles page-1 responses from onRefresh. Both success and error are followed by onComplete,
     * which stops the refresh indicators.
     */
    private ApiRequestListener<SearchItemList> mMartShowItemRefreshRequestListener = new ApiRequestListener<SearchItemList>() {
        @Override
        public void onSuccess(SearchItemList data) {
            handleSearchResult(data);
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) SearchResultFragment.this.getActivitySafely()).handleException(e);
            DToast.showToast(getActivitySafely(), "暂无搜索结果");
            mEmptyView.resetAsEmpty("暂无搜索结果", -1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh(false);
                }
            });
        }

        @Override
        public void onComplete() {
            // Both pull-to-refresh views are reset, along with the loading dialog, because a
            // refresh may have been started by either pull gesture or by a sort tap.
            mPtrNestedScrollView.onRefreshComplete();
            mPullRefreshRecyclerView.onRefreshComplete();
            dismissLoadingDialog();
        }

        // Order matters here. Tracking data and the source are updated first, so the list reload
        // and the exposure recording that follow use the new values. The filter modules are
        // refreshed before resizeRecyclerView, which reads the filter bar's height.
        public void handleSearchResult(SearchItemList data) {
            if (data == null) {
                return;
            }

            // A redirect URL opens that route, removes the keyword from search history and
            // finishes the activity.
            if (!TextUtils.isEmpty(data.mRedirectURL)) {
                RouterUtils.tryOpenRoute(AppGlobals.getApplication(), data.mRedirectURL);
                SearchHistoryStore.removeSearchHistory(AppGlobals.getApplication(), mKeyWord);
                getActivitySafely().finish();
            }

            if (!TextUtils.isEmpty(data.mPageTrackData)) {
                mPageTrackData = data.mPageTrackData;
                if (listShowExtraMap != null) {
                    listShowExtraMap.put("page_track_data", data.mPageTrackData);
                }
            }
            // With recommendation data, the source becomes the empty-result default recommendation
            // label, and reFillIdTags is called after the tagged field changes.
            hasRecommendData = data.hasRecommendData();
            // 有推荐商品时，更改来源
            if (hasRecommendData) {
                mSearchSource = SOURCE_KONGJIEGUOMORENTUIJIAN;
                reFillIdTags();
            }
            //领优惠券跳转到相应页面
            if (!TextUtils.isEmpty(data.mSearchCouponTarget)) {
                Intent intent = new Intent(getActivity(), WebViewDialogActivity.class);
                intent.putExtra("url", data.mSearchCouponTarget);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
            // Item analytics in the adapter are turned off while the list holds recommended items
            // rather than search hits.
            mSearchResultAdapter.setAnalyseDisabled(hasRecommendData);
            onRefreshDataLoaded(data);
            updateSearchResultHeader(data);
            refreshFilterModules(data);
            resizeRecyclerView();
            // 埋点
            Map<String, Object> params = new HashMap<>();
            params.put("result_count", data.mCount);
            params.put("keyword", mKeyWord);
            params.put("filter", data.mFilterContent);
            EventTracker.getInstance().onEvent("event_count", params);
        }

    };
    /**
     * Handles responses from onMore. onComplete has nothing to reset because page loads show no
     * dialog or pull indicator.
     */
    protected ApiRequestListener<SearchItemList> mMartShowItemMoreRequestListener = new ApiRequestListener<SearchItemList>() {
        @Override
        public void onSuccess(SearchItemList data) {
            handleMoreResult(data);
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) SearchResultFragment.this.getActivitySafely()).handleException(e);
            // Lets the adapter leave its loading state after a failed page so that loading can be
            // tried again.
            mSearchResultAdapter.onLoadMoreFailed();
        }

        @Override
        public void onComplete() {
        }

        // Tracking data is refreshed the same way as on page 1. The adapter is told the load
        // completed only after the items are appended.
        public void handleMoreResult(SearchItemList data) {
            if (data == null) {
                return;
            }
            if (!TextUtils.isEmpty(data.mPageTrackData)) {
                mPageTrackData = data.mPageTrackData;
                if (listShowExtraMap != null) {
                    listShowExtraMap.put("page_track_data", data.mPageTrackData);
                }
            }
            onMoreDataLoaded(data);
            mSearchResultAdapter.onLoadMoreCompleted();
        }

    };
    /**
     * A single handler shared by every sort-bar button, attached in handleHeaderSortPanel. Any tap
     * while a request is still in flight only shows a wait toast.
     */
    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isRequestRunning = mGetSearchItemRequest != null && !mGetSearchItemRequest.isFinished;
            if (isRequestRunning) {
                DToast.showToast(getActivitySafely(), "正在获取数据，请稍后...");
                return;
            }

            int id = v.getId();
            if (id == R.id.ll_filter_composite) {//综合
                hotOrCreditClicked();
            } else if (id == R.id.ll_sort_price) {//价格
                // mSort is first set to price and then immediately refined to price_asc or
                // price_desc by the toggle below.
                mSort = "price";
                mSortText = SORT_TEXT_PRICE;
                hSortComposite.setSelected(false);
                hSortPrice.setSelected(true);
                hSortSellVolume.setSelected(false);
                hSortCommission.setSelected(false);
                // Trace: mSortConfig starts at SORT_DESC, so the first price tap gives price_asc
                // with the ascending icon. The second tap gives price_desc, and the third gives
                // price_asc again.
                switch (mSortConfig) {
                    case SORT_ASC: // 正序
                        mSortConfig = SORT_DESC;
                        mSort = "price_desc";
                        hIvSortPrice.setImageResource(R.drawable.search_ic_price_desc);
                        break;
                    case SORT_DESC: // 倒序或初始状态
                        mSortConfig = SORT_ASC;
                        mSort = "price_asc";
                        hIvSortPrice.setImageResource(R.drawable.search_ic_price_asc);
                        break;
                }
                // mSort is now a price sort, so the composite arrow falls back to its grey, down
                // form.
                setTvCompositeArrow(false);
                onRefresh(true);
                analyseSort(SORT_TEXT_PRICE);
            } else if (id == R.id.ll_sort_sell_volume) {//销量
                // Sales and commission clear the price icon back to its default, so re-entering
                // price later continues from the saved mSortConfig.
                hSortComposite.setSelected(false);
                hSortPrice.setSelected(false);
                hIvSortPrice.setImageResource(R.drawable.search_ic_price_default);
                hSortSellVolume.setSelected(true);
                hSortCommission.setSelected(false);
                mSort = "sale_num";
                mSortText = SORT_TEXT_SALE_NUM;
                setTvCompositeArrow(false);
                onRefresh(true);
                analyseSort(SORT_TEXT_SALE_NUM);
            } else if (id == R.id.ll_sort_commission) {//佣金
                hSortComposite.setSelected(false);
                hSortPrice.setSelected(false);
                hIvSortPrice.setImageResource(R.drawable.search_ic_price_default);
                hSortSellVolume.setSelected(false);
                hSortCommission.setSelected(true);
                mSort = "cms_desc";
                mSortText = SORT_TEXT_COMMISSION;
                setTvCompositeArrow(false);
                onRefresh(true);
                // 埋点
                Map<String, Object> map = new HashMap<>();
                map.put("router", "bd/search/result");
                AnalyseTracker.getInstance().onClick(SORT_TEXT_COMMISSION, map);
                analyseSort(SORT_TEXT_COMMISSION);
            } else if (id == R.id.ll_sort_filter) {
                mSearchFilterDrawerModule.openDrawer();
                analyseSort("筛选");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is the PullToRefreshNestedScrollView that initView casts mFragmentView
        // to. initView also needs mSource, so onCreate must already have read the arguments.
        mFragmentView = inflater.inflate(R.layout.search_fragment_result, null);
        initView();
        return mFragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, because initView and the adapter depend on
        // mSource and isBrand.
        initArguments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded so a recreated view does not register twice. The matching unregister is in
        // onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first load is posted 100 ms later, while the empty view switches to its fetching
        // state at once unless a pull refresh is already showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh(false);
            }
        }, 100);
        if (!mPullRefreshRecyclerView.isRefreshing()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsFetching();
        }
    }

    /**
     * Several values accept a second argument key as a fallback: key_word falls back to keyword,
     * and limit_channels falls back to flag. Missing values get defaults: source becomes "home",
     * and title and cat become "". A home-page tab source overrides search_source, and
     * SOURCE_FENLEIYE fills in when both are empty.
     */
    private void initArguments() {
        AnalyseManager.getInstance().getCurrentPageInfo();
        mKeyWord = getArguments().getString("key_word");
        if (TextUtils.isEmpty(mKeyWord)) {
            mKeyWord = getArguments().getString("keyword");
        }
        mOption = getArguments().getString("mOption");
        mLimitFlag = getArguments().getString("limit_channels");
        if (TextUtils.isEmpty(mLimitFlag)) {
            mLimitFlag = getArguments().getString("flag");
        }
        mSource = getArguments().getString("source");
        mSource = TextUtils.isEmpty(mSource) ? "home" : mSource;
        mTarget = getArguments().getString("target");
        mTitle = getArguments().getString("title") != null ? getArguments().getString("title") : "";
        mCat = getArguments().getString("cat");
        mCat = mCat == null ? "" : mCat;
        mIids = getArguments().getString("iids");
        mExtraData = getArguments().getString("extra_data");
        mSearchSource = getArguments().getString("search_source");
        // 来自首页tab时，以tab作为搜索来源
        String source = genSourceFromHomePage();
        if (!TextUtils.isEmpty(source)) {
            mSearchSource = source;
        }
        if (TextUtils.isEmpty(mSearchSource)) {
            mSearchSource = SOURCE_FENLEIYE;
        }
        isBrand = getArguments().getBoolean("isBrand");
        mSourceType = getArguments().getString("source_type");
        mBrandId = getArguments().getString("brand_id");
        mSellerUid = getArguments().getString("seller_uid");
        mBrandName = getArguments().getString("brand_name");
    }

    //设置埋点数据
    private String genSourceFromHomePage() {
        PageInfo pageInfo = AnalyseManager.getInstance().getCurrentPageInfo();
        if (pageInfo != null && pageInfo.toMap() != null && "bd/mart/home".equals(pageInfo.toMap().get("router"))) {
            String tab = (String) pageInfo.toMap().get("tab");
            if (TextUtils.isEmpty(tab)) {
                return null;
            }
            return String.format(SOURCE_SHOUYETAB, tab);
        }
        return null;
    }

    /**
     * Builds views in dependency order. The sort bar comes first, then the recycler with its grid
     * manager and decoration, then the outer pull-to-refresh. The adapter is created after that,
     * and the filter modules, header and footer are attached to it. The adapter is set on the
     * recycler last.
     */
    private void initView() {
        // The host must be a SearchResultActivity, because the back-to-top button belongs to that
        // activity.
        mBackTop = ((SearchResultActivity) getActivitySafely()).backToTopButton;

        mPtrNestedScrollView = (PullToRefreshNestedScrollView) mFragmentView;
        mContainer = (ViewGroup) mFragmentView.findViewById(R.id.ll_frame);
        mBrandInfoViewContainer = (ViewGroup) mFragmentView.findViewById(R.id.brand_info_container);

        containerSortPanel = mFragmentView.findViewById(R.id.sort_panel);
        hSortPanel = containerSortPanel.findViewById(R.id.ll_sort_panel);
        initSortView(hSortPanel);

        mPullRefreshRecyclerView = (PullToRefreshBdRecyclerView) mFragmentView.findViewById(R.id.search_ptr_view);
        mRecyclerView = mPullRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(generateLayoutManagerByStyle());
        mRecyclerView.addItemDecoration(new GridItemDecoration());
        mRecyclerView.setNestedScrollingEnabled(true);
        // The recycler's own pull mode is off; pull-to-refresh comes only from the outer nested
        // scroll wrapper.
        mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);

        mNestedScrollView = mPtrNestedScrollView.getRefreshableView();
        mNestedScrollView.setNestedScrollingEnabled(true);
        // setNestedScrollingEnabled on View exists from Lollipop (API 21) on. The outer wrapper
        // opts out, leaving nested scrolling to the inner scroll view and the recycler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPtrNestedScrollView.setNestedScrollingEnabled(false);
        }
        mPtrNestedScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<BdNestedScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<BdNestedScrollView> refreshView) {
                SearchResultFragment.this.onRefresh(false);
            }
        });
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Posted so the activity and its metrics are ready. Example: a 1920 px screen with no
        // navigation bar, a 60 px status bar, a 132 px title bar and 40 dp of 120 px at 3x density
        // gives an empty-view height of 1608 px.
        mEmptyView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivitySafely() == null) {
                    return;
                }
                mEmptyView.getLayoutParams().height = BdUtils.getScreenHeight(getActivitySafely())
                        - DisplayUtils.getNavigationBarHeight(getActivitySafely())
                        - DisplayUtils.getStatusBarHeight(getActivitySafely())
                        - DisplayUtils.getTitleBarHeight(getActivitySafely())
                        - DisplayUtils.dp2px(40);
            }
        });
        // The third argument is true only when the launch source is "discovery".
        mSearchResultAdapter = new SearchResultAdapter(this, new ArrayList<>(), mSource.equals("discovery"));
        initFilterModule();
        initHeaderView();
        initFooterView();
        // Returns null until getPageListener has created the tracker.
        mSearchResultAdapter.setPageGetter(new Item2PageGetter() {
            @Override
            public Object getPage(Object data) {
                return mPostListShowListener != null ? mPostListShowListener.getPage(data) : null;
            }
        });
        // The adapter asks mCanLoadMore before loading and calls onMore to fetch the next page.
        mSearchResultAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                onMore();
            }
        });
        mRecyclerView.setAdapter(mSearchResultAdapter);
        // 搜索某品牌的情况下，不显示筛选
        if (isBrand) {
            hSortFilter.setVisibility(View.GONE);
        }

    }

    //初始化筛选模块
    private void initFilterModule() {
        // The bar and the drawer share mSearchFilterRepository. Their callbacks only change that
        // state and call onRefresh(true); buildRequest then reads it.
        mSearchFilterRepository = new SearchFilterState();
        mSearchFilterBarModule = new SearchFilterBarModule(getActivitySafely(), mFragmentView.findViewById(R.id.filter_panel), mSearchFilterRepository);
        mSearchFilterBarModule.setFilterBarListener(new SearchFilterBarModule.FilterBarListener() {
            @Override
            public void onFilterChanged(String key, int checkedIndex, int position, String title, String titleName) {
                // Stores the checked index per property key. Selecting again under the same key
                // replaces the earlier choice.
                mSearchFilterRepository.selectedPropIds.put(key, checkedIndex);
                onRefresh(true);

                HashMap<String, Object> map = new HashMap<>();
                map.put("router", "bd/search/result");
                map.put("keyword", mKeyWord);
                map.put("position", position);
                map.put("prop_key", title);
                map.put("prop_value", titleName);
                AnalyseTracker.getInstance().onClick("搜索_搜索结果页_导航栏_属性值_点击", map);
            }

            @Override
            public boolean onFilterClick(int position, String title) {
                // Returns true while a request is in flight and shows a wait toast in that case.
                // The click is tracked either way.
                boolean isRequestRunning = mGetSearchItemRequest != null && !mGetSearchItemRequest.isFinish();
                if (isRequestRunning) {
                    DToast.showToast(getActivitySafely(), "正在获取数据，请稍后...");
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("router", "bd/search/result");
                map.put("keyword", mKeyWord);
                map.put("position", position);
                map.put("prop_key", title);
                AnalyseTracker.getInstance().onClick("搜索_搜索结果页_导航栏_属性名_点击", map);
                return isRequestRunning;
            }
        });

        mSearchFilterBarModule.setOnSelectListener(new SearchActivityItemView.OnSelectListener() {
            @Override
            public void onSelect(SearchActivityFilter activityFilter, boolean isStartOnceSelected, int position) {
                // A null filter, null state or missing value set returns without a refresh or a
                // tracking event.
                if (activityFilter == null
                        || mSearchFilterRepository == null
                        || mSearchFilterRepository.selectedActivityValues == null) {
                    return;
                }
                // Selecting adds the filter's values and deselecting removes them, so toggling a
                // tag twice leaves the set as it was.
                if (isStartOnceSelected) {
                    mSearchFilterRepository.selectedActivityValues.add(activityFilter.values);
                } else {
                    mSearchFilterRepository.selectedActivityValues.remove(activityFilter.values);
                }
                onRefresh(true);

                HashMap<String, Object> map = new HashMap<>();
                map.put("router", "bd/search/result");
                map.put("keyword", mKeyWord);
                map.put("position", position);
                map.put("name", activityFilter.mName);
                // 1=选中、2=反选
                map.put("type", isStartOnceSelected ? 1 : 2); // 1=选中、2=反选
                AnalyseTracker.getInstance().onClick("搜索_搜索结果页_导航栏_大促标签_点击", map);
            }
        });

        // Looks up drawer_layout in the host activity, so the activity layout must contain that
        // DrawerLayout.
        mSearchFilterDrawerModule = new SearchFilterDrawerModule(getActivitySafely(), (DrawerLayout) getActivitySafely().findViewById(R.id.drawer_layout), mSearchFilterRepository);
        mSearchFilterDrawerModule.setDrawerListener(new SearchFilterDrawerModule.SearchDrawerListener() {
            @Override
            public void onFilterValueClick(int position, String titleName, String title) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("router", "bd/search/result");
                map.put("keyword", mKeyWord);
                map.put("position", position);
                map.put("prop_key", title);
                map.put("prop_value", titleName);
                AnalyseTracker.getInstance().onClick("搜索结果页_筛选_属性值_点击", map);
            }

            @Override
            public void onFilterApplied() {
                onRefresh(true);
                HashMap<String, Object> map = new HashMap<>();
                map.put("router", "bd/search/result");
                map.put("keyword", mKeyWord);
                if (isBrand) {
                    map.put("from_source", "brand");
                } else {
                    map.put("from_source", "common");
                }
                AnalyseTracker.getInstance().onClick("筛选后的搜索结果", map);
            }
        });
    }

    /**
     * The shared state is updated from the response before the bar and drawer redraw from it. The
     * filter button's selected state follows the server's mIsFilter flag.
     */
    private void refreshFilterModules(SearchItemList data) {
        mSearchFilterRepository.update(data);

        mSearchFilterBarModule.refresh();
        mSearchFilterDrawerModule.populateFilters();

        hSortFilter.setSelected(data.mIsFilter);
    }

    private void initHeaderView() {
        // The header is added as the adapter's header row. Its recommendation block stays hidden
        // until updateSearchResultHeader finds recommended words.
        View mHeaderView = LayoutInflater.from(getActivitySafely()).inflate(R.layout.search_header_no_recommend_result, null);
        mTvHotWordsDesc = (TextView) mHeaderView.findViewById(R.id.tv_hotwords_desc);
        mContainerRecommendWord = mHeaderView.findViewById(R.id.container_result_head_recommend);
        mSearchCommonLabelLayout = (SearchCommonLableLayout) mHeaderView.findViewById(R.id.ll_recommend_label_container);
        mSearchResultAdapter.addHeaderView(mHeaderView);
        mContainerRecommendWord.setVisibility(View.GONE);
    }

    private void initFooterView() {
        // A single footer view, sized to the screen width, is returned every time the adapter asks
        // for one. Only mTvEndFooter inside it is shown or hidden, by the load handlers.
        final View footerView = LayoutInflater.from(getActivitySafely()).inflate(R.layout.search_recommend_footer, null);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(getActivitySafely()), ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvEndFooter = (TextView) footerView.findViewById(R.id.tv_footer);
        mSearchResultAdapter.setCompletedFooterListener(new CompletedFooter.CompletedFooterListener() {
            @Override
            public View createFooterView(Context context, ViewGroup parent) {
                return footerView;
            }

            @Override
            public boolean shouldShowFooter() {
                return true;
            }
        });
    }

    //初始化排序栏view
    private void initSortView(View mSortView) {
        hSortComposite = mSortView.findViewById(R.id.ll_filter_composite);
        tvComposite = (TextView) mSortView.findViewById(R.id.tv_composite);

        hSortPrice = mSortView.findViewById(R.id.ll_sort_price);
        hSortSellVolume = mSortView.findViewById(R.id.ll_sort_sell_volume);
        hSortCommission = mSortView.findViewById(R.id.ll_sort_commission);
        hSortFilter = mSortView.findViewById(R.id.ll_sort_filter);

        // The commission sort is shown only for the BdLoginState login type.
        if (BdLoginState.isBdLoginType()) {
            hSortCommission.setVisibility(View.VISIBLE);
        } else {
            hSortCommission.setVisibility(View.GONE);
        }

        hIvSortPrice = (ImageView) mSortView.findViewById(R.id.iv_sort_price);
        mSortView.setSelected(false);
    }

    /**
     * The tracker is told whether this is the first page, judged by mCurrentPage being 1 when it
     * runs.
     */
    private void recordPageTrackListShow(SearchItemList data) {
        if (mPostListShowListener != null && data != null && data.mSearchItems != null) {
            mPostListShowListener.onDataLoaded(mCurrentPage == 1, data.mPageTrackData, data.mSearchItems);
        }
    }

    /**
     * Creates the tracker and the extra-parameter map on the first call and reuses them
     * afterwards. It then runs any deferred exposure recording, so results that arrived earlier
     * are still recorded.
     */
    @Override
    public List<PageLifeCycleListener> getPageListener() {
        List<PageLifeCycleListener> pageListeners = new ArrayList<>();
        if (mPostListShowListener == null) {
            mPostListShowListener = new PageTracker(mPullRefreshRecyclerView);
        }
        if (listShowExtraMap == null) {
            listShowExtraMap = new HashMap<>();
            listShowExtraMap.put("e_name", "搜索结果列表商品");
            listShowExtraMap.put("cat", mCat);
            listShowExtraMap.put("keyword", mKeyWord);
            listShowExtraMap.put("tab", mSortText);
            listShowExtraMap.put("router", "bd/search/result");
            listShowExtraMap.put("schr_source", mSearchSource);
            // The list style is reported as 0 for one item per line and 1 otherwise.
            listShowExtraMap.put("list_show_type", String.valueOf(TextUtils.equals(mCurListStyle, "per_line_one") ? 0 : 1));
        }
        pageListeners.add(mPostListShowListener);
        mPostListShowListener.setExtraParams(listShowExtraMap);
        if (mMyShowDelay != null) {
            mMyShowDelay.run();
            mMyShowDelay = null;
        }
        return pageListeners;
    }

    /**
     * Goes through getPageListener, so it also creates the tracker if it is still missing. Only
     * listeners that are ListShowTrackers report.
     */
    private void reportAllListShow() {
        List<PageLifeCycleListener> pageListeners = getPageListener();
        for (PageLifeCycleListener pageLifeCycleListener : pageListeners) {
            if (pageLifeCycleListener != null && pageLifeCycleListener instanceof ListShowTracker) {
                ((ListShowTracker) pageLifeCycleListener).reportShow();
            }
        }
    }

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
        // Exposure reports are flushed every time the page pauses.
        reportAllListShow();
    }

    // 搜索结果item点击埋点
    public void analyseItemClick(int position, SearchResultItem searchResultItem) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bd/search/result");
        params.put("item_id", searchResultItem.mIId);
        params.put("cat", mCat);
        params.put("tab", mSortText);
        params.put("keyword", mKeyWord);
        params.put("position", position);
        params.put("page_track_data", mPageTrackData);
        params.put("item_track_data", searchResultItem.analyseIdTrackData());
        params.put("schr_source", mSearchSource);
        params.put("list_show_type", TextUtils.equals(mCurListStyle, "per_line_one") ? 0 : 1);
        if (isBrand) {
            params.put("from_source", "brand");
        } else {
            params.put("from_source", "common");
        }
        AnalyseTracker.getInstance().onClick("搜索结果列表商品点击", params);
    }

    // 新品聚合相关埋点
    public void analyseNewProductClick(int position, SearchResultItem searchResultItem) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bd/search/result");
        params.put("cat", mCat);
        params.put("item_id", searchResultItem.mIId);
        params.put("tab", mSortText);
        params.put("keyword", mKeyWord);
        params.put("position", position);
        params.put("page_track_data", mPageTrackData);
        params.put("item_track_data", searchResultItem.mItemTrackData);
        params.put("schr_source", mSearchSource);
        params.put("count", searchResultItem.mChannelCount);
        AnalyseTracker.getInstance().onClick("搜索_搜索结果页_新品聚合_入口商品点击", params);
    }

    // 新品聚合相关埋点
    public void analyseNewProductItemClick(int position, SearchResultItem searchResultItem) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bd/search/result");
        params.put("cat", mCat);
        params.put("tab", mSortText);
        params.put("keyword", mKeyWord);
        params.put("position", position);
        params.put("page_track_data", mPageTrackData);
        params.put("item_track_data", searchResultItem.mItemTrackData);
        params.put("schr_source", mSearchSource);
        params.put("item_id", searchResultItem.mIId);
        AnalyseTracker.getInstance().onClick("搜索_搜索结果页_新品聚合_入口商品点击", params);
    }

    /**
     * Any PublishProductSelectedEvent on the main thread closes the host activity.
     */
    public void onEventMainThread(PublishProductSelectedEvent event) {
        getActivitySafely().finish();
    }

    /**
     * Replaces mGetSearchItemRequest with a new request, so callers end or check the previous one
     * first. A keyword takes priority over mOption: with keyword "a" and option "b", only the
     * keyword is sent. Filter values always come from the shared filter state.
     */
    protected GetSearchItemRequest buildRequest(int page, int pageSize, String sort) {
        mGetSearchItemRequest = new GetSearchItemRequest();
        mGetSearchItemRequest.setPage(page);
        mGetSearchItemRequest.setPageSize(pageSize);
        if (!TextUtils.isEmpty(sort)) {
            mGetSearchItemRequest.setSort(sort);
        }
        // Runs after the new request is assigned, because dealWithHotSort writes to
        // mGetSearchItemRequest.
        dealWithHotSort(sort);
        if (TextUtils.isEmpty(mKeyWord)) {
            if (!TextUtils.isEmpty(mOption)) {
                mGetSearchItemRequest.setOption(mOption);
            }
        } else {
            mGetSearchItemRequest.setKeyword(mKeyWord);
        }
        if (!TextUtils.isEmpty(mCat)) {
            mGetSearchItemRequest.setCatIds(mCat);
        }
        if (!TextUtils.isEmpty(mLimitFlag)) {
            mGetSearchItemRequest.setLimitChannels(mLimitFlag);
        }
        if (!TextUtils.isEmpty(mTarget)) {
            mGetSearchItemRequest.setTarget(mTarget);
        }
        if (isBrand) {
            mGetSearchItemRequest.setBrandFilter(mBrandName, mSellerUid, mBrandId, mSourceType);
        }

        mGetSearchItemRequest.setPriceMin(mSearchFilterRepository.priceMin);
        mGetSearchItemRequest.setPriceMax(mSearchFilterRepository.priceMax);
        mGetSearchItemRequest.setFilterActivities(mSearchFilterRepository.buildActivityParam());
        mGetSearchItemRequest.setPropVids(mSearchFilterRepository.buildPropParam());
        mGetSearchItemRequest.setWelfares(mSearchFilterRepository.getWelfareParam());
        mGetSearchItemRequest.setIids(mIids);
        mGetSearchItemRequest.setExtraData(mExtraData);
        return mGetSearchItemRequest;
    }

    // 按综合排序时带上用户的性别年龄信息
    private void dealWithHotSort(String sort) {
        // Gender and age are added only for the hot sort and only when a user is available. A null
        // user leaves the request without them.
        if (!TextUtils.isEmpty(sort) && TextUtils.equals(sort, "hot")) {

            MinebexUserInfo user = AccountManager.getUser();
            if (user == null) {
                return;
            }
            mGetSearchItemRequest.setGenderAge(user.mGenderAgeKey);
        }
    }

    /**
     * Finishes any request still running so that only the new page-1 response is applied. It then
     * asks for 20 items. A sort or filter refresh shows a dialog; otherwise the empty view shows
     * fetching. Neither appears during a pull refresh, and the end footer is hidden until the
     * response decides.
     */
    protected void onRefresh(boolean isSortRefresh) {
        if (mGetSearchItemRequest != null && !mGetSearchItemRequest.isFinished) {
            mGetSearchItemRequest.finish();
        }
        // 请求数据

        mGetSearchItemRequest = buildRequest(1, 20, mSort);
        mGetSearchItemRequest.setRequestListener(mMartShowItemRefreshRequestListener);
        addRequestToQueue(mGetSearchItemRequest);
        if (!mPullRefreshRecyclerView.isRefreshing()) {
            if (isSortRefresh) {
                showLoadingDialog();
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.resetAsFetching();
            }
        }
        mTvEndFooter.setVisibility(View.GONE);
    }

    /**
     * Does nothing while any request is in flight, including a refresh. Otherwise it asks for the
     * page after mCurrentPage, 20 items at a time.
     */
    public void onMore() {
        if (mGetSearchItemRequest != null && !mGetSearchItemRequest.isFinished) {
            return;
        }

        mGetSearchItemRequest = buildRequest(mCurrentPage + 1, 20, mSort);
        mGetSearchItemRequest.setRequestListener(mMartShowItemMoreRequestListener);
        addRequestToQueue(mGetSearchItemRequest);
    }

    //是否能加载下一页
    protected void onCanLoadMore(boolean isCanLoadmore) {
        mCanLoadMore = isCanLoadmore;
    }

    /**
     * The recommended-word block is shown only when the words are non-empty and the response also
     * has recommendation data. In every other case it is hidden.
     */
    protected void updateSearchResultHeader(SearchItemList searchItemList) {
        if (searchItemList.mSearchRecommendWords == null || searchItemList.mSearchRecommendWords.isEmpty() || !searchItemList.hasRecommendData()) {
            mContainerRecommendWord.setVisibility(View.GONE);
        } else {
            mTvHotWordsDesc.setText(searchItemList.mRecomTitle);
            mContainerRecommendWord.setVisibility(View.VISIBLE);
            mSearchCommonLabelLayout.setActivity(getActivitySafely());
            mSearchCommonLabelLayout.setItems(searchItemList.mSearchRecommendWords);
            mSearchCommonLabelLayout.initView();
            mSearchCommonLabelLayout.setLableOnClick(new SearchCommonLableLayout.LableClick() {
                @Override
                public void onLabelClick(Object object) {
                    // Only Ads labels react. A tap opens a new result page for that title as an
                    // empty-result label recommendation, carrying the brand scope when the search
                    // is brand-scoped, and saves the word to history.
                    if (!(object instanceof Ads)) {
                        return;
                    }
                    String value = ((Ads) object).title;
                    Intent intent = new Intent(getActivitySafely(), SearchResultActivity.class);
                    intent.putExtra("key_word", value);
                    intent.putExtra("title", value);
                    intent.putExtra("showSort", true);
                    intent.putExtra("isCommandWord", true);
                    intent.putExtra("search_source", SOURCE_KONGJIEGUOBIAOQIANTUIJIAN);
                    if (isBrand) {
                        intent.putExtra("isBrand", isBrand);
                        intent.putExtra("source_type", mSourceType);
                        intent.putExtra("brand_id", mBrandId);
                        intent.putExtra("seller_uid", mSellerUid);
                        intent.putExtra("brand_name", mBrandName);
                    }
                    startActivity(intent);
                    SearchSuggestItem mSearchSuggestItem = new SearchSuggestItem(value);
                    SearchHistoryStore.saveSearchHistory(AppGlobals.getApplication(), mSearchSuggestItem);
                    // 推荐搜索词点击埋点
                    Map<String, Object> params = new HashMap<>();
                    params.put("keyword", mKeyWord);
                    // The position is the label's index in the layout's items. For example, the
                    // third label gives position 2.
                    params.put("position", mSearchCommonLabelLayout.getItems().indexOf(object));
                    params.put("recom_keyword", value);
                    params.put("e_name", "空结果标签推荐");
                    // All label titles are joined, each followed by a comma. Labels "a" and "b"
                    // give "a,b,".
                    StringBuilder sb = new StringBuilder();
                    for (Object ob : mSearchCommonLabelLayout.getItems()) {
                        if (ob instanceof Ads) {
                            sb.append(((Ads) ob).title + ",");
                        }
                    }
                    params.put("recom_keywords", sb);
                    EventTracker.getInstance().onEvent("event_click", params);
                }
            });
        }
    }

    /**
     * The condition reduces to: has results, or no results after filtering. The sort bar stays
     * visible so the user can change filters, and it is hidden only for an unfiltered empty
     * result.
     */
    protected void handleHeaderSortPanel(SearchItemList searchItemList) {
        if (searchItemList.hasSearchResultData() || (!searchItemList.hasSearchResultData() && searchItemList.mIsFilter)) {
            if (isFirstDataLoaded) {
                hSortComposite.setSelected(true);
                hSortComposite.setOnClickListener(mOnClickListener);
                hSortPrice.setOnClickListener(mOnClickListener);
                hSortSellVolume.setOnClickListener(mOnClickListener);
                hSortCommission.setOnClickListener(mOnClickListener);
                hSortFilter.setOnClickListener(mOnClickListener);

                isFirstDataLoaded = false;
            }
            hSortPanel.setVisibility(View.VISIBLE);
        } else {
            hSortPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Created on the first composite tap and reused afterwards.
     */
    SearchHeaderSortPopupWindow mSearchHeaderSortPopupWindow;

    /**
     * 点击综合或者信用
     */
    private void hotOrCreditClicked() {
        if (mSearchHeaderSortPopupWindow == null) {
            mSearchHeaderSortPopupWindow = new SearchHeaderSortPopupWindow(getContext(), hSortComposite, mSort);
            mSearchHeaderSortPopupWindow.setListener(new SearchHeaderSortPopupWindow.SortPopupWindowListener() {
                @Override
                public void onSortSelected(String sort) {
                    hSortComposite.setSelected(true);
                    hSortPrice.setSelected(false);
                    hIvSortPrice.setImageResource(R.drawable.search_ic_price_default);
                    hSortSellVolume.setSelected(false);
                    hSortCommission.setSelected(false);
                    if (sort.equals("hot")) {
                        mSort = "hot";
                        mSortText = SORT_TEXT_HOT;
                        tvComposite.setText(SORT_TEXT_HOT);
                    } else if (sort.equals("shop_rate_dsr")) {
                        mSort = "shop_rate_dsr";
                        mSortText = SORT_TEXT_CREDIT;
                        tvComposite.setText(SORT_TEXT_CREDIT);
                    }
                    onRefresh(true);
                    analyseSort(SORT_TEXT_HOT);
                }

                @Override
                public void onShow() {
                    setTvCompositeArrow(true);
                }

                @Override
                public void onDismiss() {
                    setTvCompositeArrow(false);
                }
            });
        }

        // The popup's selection is synced on every open, because mSort may have changed through
        // other tabs or the server.
        mSearchHeaderSortPopupWindow.setSelectedSort(mSort);
        mSearchHeaderSortPopupWindow.showPopup();
    }

    private void setTvCompositeArrow(boolean isUp) {
        // Returns early when the fragment has no context, for example after it is detached.
        if (getContext() == null) {
            return;
        }
        // Red arrows mark hot or credit as the active sort and grey marks any other. The "up"
        // variants are used while the popup is open.
        if (isUp) {
            if ("hot".equals(mSort) || "shop_rate_dsr".equals(mSort)) {
                tvComposite.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_funflat_triangle2_red2), null);
            } else {
                tvComposite.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_funflat_triangle2_gray2), null);
            }
        } else {
            if ("hot".equals(mSort) || "shop_rate_dsr".equals(mSort)) {
                tvComposite.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_funflat_triangle2_red), null);
            } else {
                tvComposite.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_funflat_triangle2_gray), null);
            }
        }
    }

    //埋点
    private void analyseSort(String evenName) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bd/search/result");
        params.put("keyword", mKeyWord);
        params.put("tab", evenName);
        params.put("source_tab", hCurTab);
        AnalyseTracker.getInstance().onClick("搜索结果页_tab_点击", params);

        if (!TextUtils.equals(evenName, "筛选")) {
            hCurTab = evenName;
        }
    }

    private void resizeRecyclerView() {
        // Posted so the heights are measured. The result list fills the outer scroll view's height
        // minus the filter bar's height.
        mSearchFilterBarModule.getView().post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mPullRefreshRecyclerView.getLayoutParams();
                layoutParams.height = mPtrNestedScrollView.getHeight()
                        - mSearchFilterBarModule.getHeight();
            }
        });

        // When the filter bar is missing, gone or zero-height, the sort panel's height is
        // subtracted instead.
        containerSortPanel.post(new Runnable() {
            @Override
            public void run() {
                if (mSearchFilterBarModule.getView() == null
                        || mSearchFilterBarModule.getView().getVisibility() == View.GONE
                        || mSearchFilterBarModule.getHeight() == 0) {
                    ViewGroup.LayoutParams layoutParams = mPullRefreshRecyclerView.getLayoutParams();
                    layoutParams.height = mPtrNestedScrollView.getHeight() - containerSortPanel.getHeight();
                }
            }
        });
    }

    @Override
    public void onListShareButtonClick(Object object) {
        if (object == null) {
            return;
        }
        mCurrentSearchResultItem = (SearchResultItem) object;
        if (mCurrentSearchResultItem.mShareBoard == null) {
            return;
        }
        new ShareDialog2(getActivitySafely(), mCurrentSearchResultItem.mShareBoard, new ShareClickListener() {
            @Override
            public void onPlatformClick(SharePlatform platform) {
                ShareUtils.shareTo(getActivitySafely(), platform);
            }
        }).show();
    }

    /**
     * A new view is created for every refresh that carries brand data, replacing the old one. -1
     * and -2 are MATCH_PARENT and WRAP_CONTENT.
     */
    private void createBrandInfoViewAndAdd(boolean isNewBrandStyle) {
        if (isNewBrandStyle) {
            mBrandInfoView = new SearchResultNewBrandInfoView(getActivitySafely());
        } else {
            mBrandInfoView = new SearchResultOldBrandInfoView(getActivitySafely());
        }

        mBrandInfoViewContainer.removeAllViews();
        mBrandInfoViewContainer.addView(mBrandInfoView, new ViewGroup.LayoutParams(-1, -2));
    }

    /**
     * Rebuilds the list for page 1 in this order: style, paging flag, brand view, items, sort
     * panel, empty state, scroll position, end footer and exposure. The data is final so the
     * scroll listener and the deferred runnable can use it.
     */
    private void onRefreshDataLoaded(final SearchItemList data) {
        if (!TextUtils.isEmpty(data.mShowType) && isFirstRequest) {
            mCurListStyle = data.mShowType;
            isFirstRequest = false;
            // The host activity is told the list style only if it implements
            // SearchResultPageListener.
            if (getActivitySafely() != null && getActivitySafely() instanceof SearchResultPageListener) {
                ((SearchResultPageListener) getActivitySafely()).onPageChanged(mCurListStyle);
            }
        }
        onCanLoadMore(data.mHasMore);
        mCurrentPage = 1;
        mSearchResultAdapter.clear();
        mSearchResultAdapter.setKeyword(data.mShowType);
        // 品牌
        if (data.mBrandItem != null) {
            createBrandInfoViewAndAdd(data.mIsShowAdBrand);
            if (mBrandInfoView != null) {
                mBrandInfoViewContainer.setVisibility(View.VISIBLE);
                // 埋点额外数据拼接
                mBrandInfoView.setAnalyser(new BaseSearchResultBrandView.IAnalyser() {
                    @Override
                    public String getTrackPageName() {
                        return hCurTab;
                    }

                    @Override
                    public String getTrackItemId() {
                        return mKeyWord;
                    }

                    @Override
                    public String getTrackExtra() {
                        return mCat;
                    }
                });
                mBrandInfoView.updateView(data.mBrandItem);
                mBrandInfoView.changeBackground();
            }
        } else {
            mBrandInfoViewContainer.setVisibility(View.GONE);
        }
        // Search hits take priority over recommendations. Recommendation data always turns off
        // further loading, even when hits are shown.
        if (data.hasSearchResultData()) {
            mSearchResultAdapter.addItems(data.mSearchItems);
        } else if (data.hasRecommendData()) {
            mSearchResultAdapter.addItems(data.mRecomItems);
        }
        if (data.hasRecommendData()) {
            onCanLoadMore(false);
        }
        mSearchResultAdapter.notifyDataSetChanged();
        handleHeaderSortPanel(data);
        // With no hits: after filtering, a change-filter message appears. With no recommendations
        // either, a go-home action is shown, which sends a user who is not logged in to login
        // first. When recommendations exist, the empty view is hidden so they show.
        if (!data.hasSearchResultData()) {
            if (data.mIsFilter) {//筛选后无结果
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.resetAsEmpty("抱歉，没有找到你要的结果", "换个筛选条件试试吧～", null, null);

            } else if (!data.hasRecommendData()) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.resetAsEmpty("暂无商品", R.string.go_to_home, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AccountManager.isLogin()) {
                            HBRouter.open(getActivitySafely(), "beibeiaction://beidian/ask_login");
                        } else {
                            HBRouter.open(getActivitySafely(), BdUtils.buildSchemeUrl("bd/mart/home"));
                        }
                    }
                });
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        // The server's sort value, when present, becomes the sort for the next request.
        if (!TextUtils.isEmpty(data.mSort)) {
            mSort = data.mSort;
        }
        mRecyclerView.scrollToPosition(0);
        if (!mCanLoadMore) {
            mTvEndFooter.setVisibility(View.VISIBLE);
        }
        // Loads more when the server said more exist and the whole list is visible at once from
        // the expected first row. The expected row is 0 when the recommendation header is visible
        // and 1 otherwise. Example: with 4 items, first visible 1 and last visible 4, showItems is
        // 4, which equals the item count, so onMore runs.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int datasSize = mSearchResultAdapter.getItems().size();
                int mPosition = mLayoutManager.findFirstVisibleItemPosition();
                int showItems = mLayoutManager.findLastVisibleItemPosition() - mPosition + 1;
                int addHeader = mContainerRecommendWord.getVisibility() == View.VISIBLE ? 0 : 1;
                if (data.mHasMore && mPosition == addHeader && showItems == datasSize) {
                    onMore();
                }
            }
        });

        // The back-to-top button is configured with 5 and the total count. Pressing it scrolls the
        // outer nested scroll view, because the list scrolls inside it.
        mBackTop.setBackToTopShowNum(mPullRefreshRecyclerView, 5, data.mCount);
        mBackTop.setOnBackTopListener(new BackToTopButton.OnBackTopListener() {
            @Override
            public void onBackTop() {
                mNestedScrollView.smoothScrollTo(0, 0);
            }
        });
        // 曝光监听尚未创建时，延后到getPageListener中记录
        if (mPostListShowListener == null) {
            mMyShowDelay = new Runnable() {
                @Override
                public void run() {
                    recordPageTrackListShow(data);
                }
            };
        } else {
            recordPageTrackListShow(data);
        }
    }

    /**
     * An empty or null page returns early, leaving mCurrentPage and the load-more flag as they
     * were.
     */
    protected void onMoreDataLoaded(final SearchItemList data) {
        if (data == null || data.mSearchItems.isEmpty()) {
            return;
        }

        mCurrentPage = data.mPage;
        mSearchResultAdapter.addItems(data.mSearchItems);
        mSearchResultAdapter.notifyDataSetChanged();
        // When the server reports no further pages, loading stops and the end footer appears.
        if (!data.mHasMore) {
            onCanLoadMore(false);
            mTvEndFooter.setVisibility(View.VISIBLE);
        } else {
            mTvEndFooter.setVisibility(View.GONE);
        }
        // 曝光监听尚未创建时，延后到getPageListener中记录
        if (mPostListShowListener == null) {
            mMyShowDelay = new Runnable() {
                @Override
                public void run() {
                    recordPageTrackListShow(data);
                }
            };
        } else {
            recordPageTrackListShow(data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mSearchResultAdapter != null && mSearchResultAdapter.getItems().size() > 0) {
            mSearchResultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips the style and notifies the host. It then sets the same adapter again to rebind rows
     * with the new span sizes and margins, and scrolls back to the first visible position captured
     * before the switch.
     */
    public void switchListStyle() {
        mCurListStyle = getSwitchNewStyleLocally();
        if (getActivitySafely() != null && getActivitySafely() instanceof SearchResultPageListener) {
            ((SearchResultPageListener) getActivitySafely()).onPageChanged(mCurListStyle);
        }

        int mPosition = mLayoutManager.findFirstVisibleItemPosition();
        mRecyclerView.setAdapter(mSearchResultAdapter);
        mRecyclerView.scrollToPosition(mPosition);
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bd/search/result");
        params.put("type", TextUtils.equals(mCurListStyle, "per_line_one") ? 0 : 1);
        params.put("keyword", mKeyWord);
        params.put("cat", mCat);
        AnalyseTracker.getInstance().onClick("搜索结果页_切换按钮样式", params);
        if (listShowExtraMap != null) {
            listShowExtraMap.put("list_show_type", String.valueOf(TextUtils.equals(mCurListStyle, "per_line_one") ? 0 : 1));
        }
    }

    /**
     * Always a 2-span grid. The one-per-line style is made by giving every row both spans rather
     * than by changing layout managers.
     */
    private LinearLayoutManager generateLayoutManagerByStyle() {
        mLayoutManager = new GridLayoutManager(getActivitySafely(), 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if (mSearchResultAdapter instanceof BaseRecyclerViewAdapter) {
                    if (mSearchResultAdapter.isHeaderPosition(position)) {
                        return mLayoutManager.getSpanCount();
                    }

                    if (mSearchResultAdapter.isFooterPosition(position)) {
                        return mLayoutManager.getSpanCount();
                    }
                }

                if (position >= mSearchResultAdapter.getItemCount()) {
                    return mLayoutManager.getSpanCount();//    为了占满一行
                }
                // In two-per-line mode, items of any view type other than 1 take one span each.
                // Type 1 items, the header, the footer and positions past the item count take the
                // full row.
                if (TextUtils.equals("per_line_two", mCurListStyle)
                        && mSearchResultAdapter.getItemViewType(position) != 1) {
                    return 1;
                } else {
                    return mLayoutManager.getSpanCount();//    为了占满一行
                }
            }
        });
        return mLayoutManager;
    }

    private String getSwitchNewStyleLocally() {
        // Anything other than per_line_two switches to per_line_two.
        return "per_line_two".equals(mCurListStyle) ? "per_line_one" : "per_line_two";
    }

    private Activity getActivitySafely() {
        // Falls back to the app's current activity when the fragment is not attached.
        Activity ac = getActivity();
        return ac == null ? AppGlobals.getCurrentActivity() : ac;
    }

    /**
     * Adds margins only to grid cells in two-per-line mode. The adapter's new-product slot decides
     * whether a cell is in the left or right column.
     */
    public class GridItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Subtracts 1 for the header row, so the header at adapter position 0 gives -1 and
            // gets no offsets.
            int pos = parent.getChildAdapterPosition(view) - 1;
            if (pos < 0) return;

            if (TextUtils.equals("per_line_two", mCurListStyle)
                    && mSearchResultAdapter.getItemViewType(parent.getChildAdapterPosition(view)) != 1) {

                int slot = mSearchResultAdapter.getNewProductSlot(pos);
                // Slot 1 is treated as the left column: 6 dp outside and 3 dp toward the centre.
                // Every other slot mirrors this.
                if (slot == 1) {
                    outRect.top = DisplayUtils.dp2px(ITEM_MARGIN);
                    outRect.right = DisplayUtils.dp2px(ITEM_MARGIN_CENTER);
                    outRect.left = DisplayUtils.dp2px(ITEM_MARGIN);
                } else {
                    outRect.top = DisplayUtils.dp2px(ITEM_MARGIN);
                    outRect.right = DisplayUtils.dp2px(ITEM_MARGIN);
                    outRect.left = DisplayUtils.dp2px(ITEM_MARGIN_CENTER);
                }

            }
        }

    }
}
