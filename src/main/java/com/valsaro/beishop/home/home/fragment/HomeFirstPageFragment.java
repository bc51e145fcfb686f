/*
 * Runs the home tab's first page: a paged two-column product list fed by GetHomeListRequest, under
 * a header of banner, icon, hotspot, countdown, scene-info and time-slot views. The
 * PageRecycleView built in generateViewTemple supplies the request, adapter, layout manager, views
 * and response listener, and each successful response goes through handlePdtList, which caches it,
 * appends its products, advances mCurrentPage, rebuilds the time-slot tabs and re-renders the
 * header blocks. On failure the last cached response is replayed through the same path.
 * refreshData restarts from slot 0 and reloads the ad slots, and the onEventMainThread overloads
 * react to EventBus posts such as AdEvent. onFirstLoadData registers for events and opens the disk
 * cache before the first refreshData, and two ClampedExposureTracker instances split exposure
 * tracking at the first style-4 item.
 */
package com.valsaro.beishop.home.home.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.cache.DiskLruCache;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotations.TabTag;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.DialogPriorityManager;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.bdmessage.MessagePopupManager;
import com.valsaro.beishop.bdbase.bdmessage.model.CommonMsgInfo;
import com.valsaro.beishop.bdbase.bdmessage.model.OrderNotPayInfoResult;
import com.valsaro.beishop.bdbase.bdmessage.request.CommonPushInfoRequest;
import com.valsaro.beishop.bdbase.bdmessage.request.OrderNotPayInfoRequest;
import com.valsaro.beishop.bdbase.event.ActivityEvent;
import com.valsaro.beishop.bdbase.event.CheckoutEvent;
import com.valsaro.beishop.bdbase.event.CouponEvent;
import com.valsaro.beishop.bdbase.event.CurrentAtmosphereEvent;
import com.valsaro.beishop.bdbase.event.DialogEvent;
import com.valsaro.beishop.bdbase.model.BdCurrentAtmosphereModel;
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView;
import com.valsaro.beishop.bdbase.view.RoundCornerLayout;
import com.valsaro.beishop.home.MartConfig;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.HomeProductGroupKt;
import com.valsaro.beishop.home.home.SalePipeDataChangedListener;
import com.valsaro.beishop.home.home.SalePipeManager;
import com.valsaro.beishop.home.home.SalePipeModel;
import com.valsaro.beishop.home.home.adapter.HomeIconsAdapter;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.bounds.ClampedExposureTracker;
import com.valsaro.beishop.home.home.countdown.CountDownModel;
import com.valsaro.beishop.home.home.countdown.CountDownPanel;
import com.valsaro.beishop.home.home.homedialog.HomeDialogManager;
import com.valsaro.beishop.home.home.homedialog.callback.ImageDialogPopup;
import com.valsaro.beishop.home.home.homedialog.holder.ImageDialogModelHolder;
import com.valsaro.beishop.home.home.homedialog.holder.WeexDialogModelHolder;
import com.valsaro.beishop.home.home.listener.AdScrollListener;
import com.valsaro.beishop.home.home.listener.OnListShareButtonClickListener;
import com.valsaro.beishop.home.home.model.HomePdtList;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.model.NewSceneInfoFreeGetModel;
import com.valsaro.beishop.home.home.model.NewSceneInfoModel;
import com.valsaro.beishop.home.home.model.SceneInfoV3Model;
import com.valsaro.beishop.home.home.model.SceneInfoV5Model;
import com.valsaro.beishop.home.home.model.SceneInfov4Model;
import com.valsaro.beishop.fanli.bean.TimeSlotModel;
import com.valsaro.beishop.home.home.model.UniqConfig;
import com.valsaro.beishop.home.home.request.GetHomeListRequest;
import com.valsaro.beishop.home.home.view.AdPopupWindow;
import com.valsaro.beishop.home.home.view.BdAdsHomeLoopView;
import com.valsaro.beishop.home.home.view.FreeGetView;
import com.valsaro.beishop.home.home.view.HomeCurrentAtmosphereView;
import com.valsaro.beishop.home.home.view.HomeGridLayoutManager;
import com.valsaro.beishop.home.home.view.NewSceneInfoView;
import com.valsaro.beishop.fanli.view.PagerSlidingTimeSlotTabStrip;
import com.valsaro.beishop.home.home.view.SceneInfoV4View;
import com.valsaro.beishop.home.home.view.SceneInfoV5View;
import com.valsaro.beishop.home.home.view.SceneInfoView;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

@TabTag
public class HomeFirstPageFragment extends FrameFragment implements OnListShareButtonClickListener {

    /**
     * Key under which mNeedCheckNotPayInfo is written in onSaveInstanceState and read back in
     * onActivityCreated, so a recreated fragment remembers whether the unpaid-order check already
     * succeeded.
     */
    private static final String NEED_CHECK_NOT_PAY_INFO = "NEED_CHECK_NOT_PAY_INFO";
    /**
     * Filled by loadHomeIconAds, either with the first ICON_COUNT ads of the event or with the
     * fallback list read from assets.
     */
    private HomeIconsAdapter mIconsAdapter;

    private ImageView mIvBackground;
    private FrameLayout mFlIconContainer;
    private View mHeaderViewContainer;
    private LinearLayout mSceneContainer;
    private RoundCornerLayout mRoundCornerLayout;
    private HomeListAdapter mAdapter;
    private HomeGridLayoutManager mLayoutManager;
    /**
     * The pull-to-refresh wrapper around the product list; the same object as the base class's
     * mPullToRefreshRecyclerView, copied here in createContentView.
     */
    private PullToRefreshRecyclerView mPtrRecyclerView;
    /**
     * The inner RecyclerView of mPtrRecyclerView; scrollTimeSlotPdtListToTop scrolls this view
     * directly.
     */
    private RecyclerView mPdtListRecyclerView;
    private BackToTopButton backToTopButton;
    private RecyclerView mIconsRecycler;
    private LinearLayout mLlCountdown;
    private PagerSlidingTimeSlotTabStrip mTimeSlotTabStrip;
    private View mNewSceneInfoSeparate;
    private NewSceneInfoView mNewSceneInfoView;
    private SceneInfoV4View mSceneInfoV4View;
    private SceneInfoV5View mSceneInfoV5View;
    private FreeGetView mFreeGetView;
    private HomeCurrentAtmosphereView mHomeCurrentAtmosphereView;
    private View flHotspotContainer;
    /**
     * ivHotspot is filled by the hotspot case of the AdEvent handler, mIvCapsuleHotspot by
     * loadHotspotCapsule and mHotspotCapsuleAds by loadCapsuleAdsUnderBanner.
     */
    private BdHotSpotImageView ivHotspot, mIvCapsuleHotspot, mHotspotCapsuleAds;
    private BdAdsHomeLoopView mAdsLoopView;
    /**
     * Drives the countdown row mLlCountdown; bound from the JSON in the hotspot ad's subTitle, and
     * its timer is cancelled in onDestroy.
     */
    private CountDownPanel mCountDownController;
    /**
     * Set from outside through setAdScrollListener and may stay null, so each use checks it first;
     * it is told about back-to-top visibility, scroll state, header scroll position and whether
     * the hotspot ad is shown.
     */
    private AdScrollListener mAdScrollListener;
    /**
     * Built together with the list adapter; page 1 responses for a logged-in user switch it on or
     * off by isLive, onHiddenChanged subscribes or stops it, and onDestroy releases it.
     */
    private SalePipeManager salePipe;
    /**
     * 商品列表曝光统计
     */
    private ClampedExposureTracker mShowListener;
    /**
     * Covers list positions from the first style-4 item to the end, while mShowListener covers the
     * positions before it; both are created lazily in getPageListener.
     */
    private ClampedExposureTracker mShowListenerDoubleRow;
    /**
     * Page number of the last handled response, copied from mCurrentPage just before that counter
     * is incremented; onComplete uses it to end either the pull-to-refresh or the load-more, and
     * the trackers treat 1 as a fresh list.
     */
    private int mCurPage;
    /**
     * Kept in a field so the early page-2 request in onComplete can reuse the same listener and
     * its handlePdtList path.
     */
    private ApiRequestListener<HomePdtList> mHomeApiRequestListener;
    /**
     * Holds an exposure record for a response that arrived before mShowListener existed;
     * getPageListener runs it once after creating the trackers and then clears it.
     */
    private Runnable mMyShowDelay = null;
    /**
     * Replaced wholesale by each handled response; its indexes line up with the tab positions of
     * mTimeSlotTabStrip.
     */
    private final List<TimeSlotModel> mTimeSlotList = new ArrayList<>();
    /**
     * Time slot sent with each list request: 0 after refreshData, the tapped slot after a tab
     * selection, and otherwise the mTimeSlotId returned by the latest response.
     */
    private int mCurTimeSlotId;

    /**
     * 是否需要检查未付款订单提醒
     */
    private boolean mNeedCheckNotPayInfo = true;

    /**
     * 时间轴 sliding tab strip select tab listener
     */
    private final PagerSlidingTimeSlotTabStrip.OnTabSelectedListener mOnTabSelectedListener = new PagerSlidingTimeSlotTabStrip.OnTabSelectedListener() {
        @Override
        public void onTabSelected(int position, View view) {
            // Ignores positions outside the current slot list.
            if (position >= mTimeSlotList.size()) {
                return;
            }

            TimeSlotModel timeSlotModel = mTimeSlotList.get(position);
            if (timeSlotModel == null) {
                return;
            }
            // 切tab前先统计曝光
            reportAllListShow();

            // Changed only after reportAllListShow, because that report goes through
            // getPageListener, which tags the trackers with the slot looked up from
            // mCurTimeSlotId; the old slot's exposures therefore keep the old slot's time and
            // title.
            mCurTimeSlotId = timeSlotModel.mTimeSlotId;
            // Scrolls back first so the new slot's list starts with the tab strip near the top;
            // createPageRequest then reads the new mCurTimeSlotId.
            scrollTimeSlotPdtListToTop();
            pageRequest();

            ViewBindHelper.setViewTag(view, "时间轴tab");
            ViewBindHelper.manualBindNezhaData(view, timeSlotModel.neZha);

            // Click event carrying the selected slot's sub description as title and its time
            // description as time.
            clickEvent("bd/mart/home", "时间轴tab", "今日特卖",
                    mTimeSlotList.get(position).mSubDesc,
                    mTimeSlotList.get(position).mTimeDesc);
        }
    };

    /**
     * Item count given to the back-to-top button: page 1 sets it, page 2 adds its own count, and
     * later pages leave it unchanged.
     */
    private int mTotalCount = 0;

    /**
     * In dp, converted with DisplayUtils.dp2px for the banner indicator's left and right margins.
     */
    private static final int INDICATOR_RIGHT_MARGIN = 8;

    /**
     * Design sizes on a 750-wide layout, each passed together with SCREEN_WIDTH to
     * DisplayUtils.getScaledHeight to size the icon area and its margins.
     */
    private static final int HOME_ICON_CONTAINER_HEIGHT = 192;
    private static final int SCREEN_WIDTH = 750;
    private static final int HOME_ICON_TOP_MARGIN = 24;
    private static final int HOME_ICON_LEFT_MARGIN = 12;
    /**
     * Used both as the adapter's preload offset and as the item count handed to the back-to-top
     * button.
     */
    private static final int START_SHOW_NUM = 5;

    /**
     * Column insets in dp for style-4 items: each column gets 6 on its outer edge and 3 on its
     * inner edge, so the gap between the two columns (3 + 3) matches the outer edges.
     */
    private static final float MARGIN_3 = 3.0f;
    private static final float MARGIN_6 = 6.0f;

    /**
     * Opened in initTempCache and used only through getCacheString and setCacheString; it stays
     * null before onFirstLoadData or if opening failed, and then both methods end in their catch
     * blocks.
     */
    private DiskLruCache mDiskCache;
    /**
     * Category name from the "cat_name" argument; passed to HomeListAdapter and compared with the
     * parent's current position name in the DialogEvent handler.
     */
    private String mCatName;

    /**
     * Pixel margin on both sides of the header boundary in onScrolled, so small movements near it
     * do not flip the ad state back and forth.
     */
    public static final int AD_SCROLL_RANGE = 5;
    /**
     * True until onFirstLoadData has run; onPageAppear skips its auto refresh while it is true,
     * since onFirstLoadData already loads everything.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Requires arguments to have been set on the fragment; without a Bundle this line fails.
        mCatName = args.getString("cat_name");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Null on first creation, leaving mNeedCheckNotPayInfo at its default of true.
        if (null != savedInstanceState) {
            mNeedCheckNotPayInfo = savedInstanceState.getBoolean(NEED_CHECK_NOT_PAY_INFO);
        }

        // The base frame's empty view, looked up by id, is reset to its fetching state while the
        // first request is pending.
        EmptyView emptyView = mFragmentView == null ? null : (EmptyView) mFragmentView.findViewById(com.valsaro.minebex.basesdk.R.id.frame_empty_view);
        if (emptyView != null) {
            emptyView.resetAsFetching();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(NEED_CHECK_NOT_PAY_INFO, mNeedCheckNotPayInfo);
    }

    @Override
    protected ViewTemple generateViewTemple() {
        // The hooks below supply the paging request, list adapter, layout manager, wrapped content
        // view, header view and response listener for the base class's paged list.
        return new PageRecycleView<HomeProductModel, HomePdtList>() {
            // Keys gathered across the pages of one list, cleared when page 1 arrives and handed
            // to pdtList.uniq while UniqConfig's flag is on.
            private HashSet<String> uniqKeys = new HashSet<>();

            @Override
            protected Request<HomePdtList> createPageRequest(int page) {
                // Each page asks for 20 items of the current slot; the request is also kept in
                // mGetHomeListRequest.
                mGetHomeListRequest = new GetHomeListRequest();
                mGetHomeListRequest.setTimeSlotId(mCurTimeSlotId).setPage(page).setPageSize(20);
                return mGetHomeListRequest;
            }

            @Override
            protected PageRecyclerViewAdapter<HomeProductModel> createRecyclerListAdapter() {
                // The sale pipe is created with the adapter, so onHiddenChanged and onDestroy see
                // null until this runs.
                salePipe = new SalePipeManager(getActivity());
                mAdapter = new HomeListAdapter(HomeFirstPageFragment.this, HomeListAdapter.Type.TYPE_HOME_LIST,mCatName);
                mAdapter.setPreloadOffset(START_SHOW_NUM);
                // Delegates page lookup to mShowListener, returning null until getPageListener has
                // created it.
                mAdapter.setPageGetter(new Item2PageGetter() {
                    @Override
                    public Object getPage(Object o) {
                        return mShowListener != null ? mShowListener.getPage(o) : null;
                    }
                });
                // A reload asked for by the adapter does a full refreshData, resetting the time
                // slot to 0 and reloading the ads too.
                mAdapter.setOnReloadDataListener(new HomeListAdapter.OnReloadDataListener() {
                    @Override
                    public void onReload() {
                        refreshData();
                    }
                });
                return mAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                mLayoutManager = new HomeGridLayoutManager(getActivity(), 2);
                return mLayoutManager;
            }

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup container) {
                // The base content view is wrapped: its back-to-top button is wired here, then it
                // is added into ll_main of layout_home_first_page_fragment, and that outer layout
                // is what this method returns.
                View view = super.createContentView(inflater, container);
                backToTopButton = view.findViewById(R.id.back_top);
                // Back-to-top visibility is forwarded as onAdUnfixed(true) when shown and
                // onAdUnfixed(false) when hidden.
                backToTopButton.setOnShowListener(new BackToTopButton.OnShowListener() {
                    @Override
                    public void onShow() {
                        if (mAdScrollListener != null) {
                            mAdScrollListener.onAdUnfixed(true);
                        }
                    }

                    @Override
                    public void onHide() {
                        if (mAdScrollListener != null) {
                            mAdScrollListener.onAdUnfixed(false);
                        }
                    }
                });

                // Pull-to-refresh runs refreshData, so pulling also resets the time slot and
                // reloads the ads.
                mPullToRefreshRecyclerView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        refreshData();
                    }
                });
                mPtrRecyclerView = mPullToRefreshRecyclerView;
                mPdtListRecyclerView = mPtrRecyclerView.getRefreshableView();
                mPdtListRecyclerView.addItemDecoration(new HomeGridItemDecoration());
                View view2 = inflater.inflate(R.layout.layout_home_first_page_fragment, container, false);
                ((ViewGroup) view2.findViewById(R.id.ll_main)).addView(view);

                // mTimeSlotTabStrip is assigned in createHeaderView, so the header must already
                // have been created by this point or these calls fail on null.
                mTimeSlotTabStrip.setTabTopBackground(R.drawable.shape_home_first_pagersliding_time_selected_bg);
                mTimeSlotTabStrip.setTabSelectedListener(mOnTabSelectedListener);
                ((RecyclerView) mPtrRecyclerView.getRefreshableView()).addOnScrollListener(mRecyclerViewOnScrollListener);

                backToTopButton.setOnBackTopListener(new BackToTopButton.OnBackTopListener() {
                    @Override
                    public void onBackTop() {
                        // Scrolls the pull-to-refresh wrapper itself back to its origin.
                        mPtrRecyclerView.scrollTo(0, 0);
                    }
                });
                return view2;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup viewGroup) {
                // Each header view is looked up once here and held in fields for the update
                // methods and event handlers.
                mHeaderViewContainer = inflater.inflate(R.layout.layout_home_header, viewGroup, false);
                mAdsLoopView = mHeaderViewContainer.findViewById(R.id.ads_loop_view);
                mHotspotCapsuleAds = mHeaderViewContainer.findViewById(R.id.hotspot_capsule_ads);
                mIconsRecycler = mHeaderViewContainer.findViewById(R.id.rv_icons_list);
                flHotspotContainer = mHeaderViewContainer.findViewById(R.id.fl_hotspot_container);
                ivHotspot = mHeaderViewContainer.findViewById(R.id.iv_hotspot);
                mLlCountdown = mHeaderViewContainer.findViewById(R.id.ll_count_down);
                mCountDownController = new CountDownPanel(getContext(), mLlCountdown);
                mIvCapsuleHotspot = mHeaderViewContainer.findViewById(R.id.iv_capsule_hotspot);
                mTimeSlotTabStrip = mHeaderViewContainer.findViewById(R.id.time_slot_tab_strip);
                mSceneContainer = mHeaderViewContainer.findViewById(R.id.ll_scene_container);
                mRoundCornerLayout = mHeaderViewContainer.findViewById(R.id.rc_scene_container);
                mNewSceneInfoSeparate = mHeaderViewContainer.findViewById(R.id.view_new_scene_info_separate);
                mNewSceneInfoView = mHeaderViewContainer.findViewById(R.id.new_scene_info_view);
                mSceneInfoV4View = mHeaderViewContainer.findViewById(R.id.scene_info_v4_view);
                mSceneInfoV5View = mHeaderViewContainer.findViewById(R.id.scene_info_v5_view);
                mFreeGetView = mHeaderViewContainer.findViewById(R.id.free_get_view);
                mHomeCurrentAtmosphereView = mHeaderViewContainer.findViewById(R.id.home_current_atmosphere);
                mFlIconContainer = mHeaderViewContainer.findViewById(R.id.fl_icon_container);
                mIconsAdapter = new HomeIconsAdapter(getActivity());
                // A local grid of ICON_COUNT columns for the icon list, separate from the product
                // list's mLayoutManager field.
                GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), ICON_COUNT);
                mLayoutManager.setAutoMeasureEnabled(true);
                mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                mIconsRecycler.setLayoutManager(mLayoutManager);
                // Nested scrolling is turned off so the icon grid moves with the outer product
                // list instead of scrolling on its own.
                mIconsRecycler.setNestedScrollingEnabled(false);
                mIconsRecycler.setAdapter(mIconsAdapter);
                mIvBackground = mHeaderViewContainer.findViewById(R.id.iv_background);

                // 轮播图indicator靠右展示
                mAdsLoopView.setIndicatorGravity(Gravity.RIGHT);
                // 轮播图indicator左右间距
                mAdsLoopView.setIndicatorMarginLeftRight(DisplayUtils.dp2px(INDICATOR_RIGHT_MARGIN));

                // 轮播图indicator的背景阴影
                mAdsLoopView.setMaskBackgroundEnable(true);

                // 首页资源位高度
                mFlIconContainer.getLayoutParams().height = DisplayUtils.getScaledHeight(SCREEN_WIDTH, HOME_ICON_CONTAINER_HEIGHT);

                return mHeaderViewContainer;
            }

            @Override
            protected ApiRequestListener<HomePdtList> generateRequestListener() {
                mHomeApiRequestListener = new ApiRequestListener<HomePdtList>() {
                    @Override
                    public void onSuccess(HomePdtList pdtList) {
                        handlePdtList(pdtList);
                    }

                    @Override
                    public void onComplete() {
                        // mCurPage is 1 only when the handled response was a first page, which
                        // ends the pull-to-refresh; any later page ends the load-more footer
                        // instead.
                        if (mCurPage == 1) {
                            mPtrRecyclerView.onRefreshComplete();
                        } else {
                            mAdapter.onLoadMoreCompleted();
                        }
                        dismissLoadingDialog();
                        // Reset after every response: headers, footers, positions past the item
                        // count and every view type except 4 take the full span count, while a
                        // type-4 item takes one column, so two type-4 items share a row in this
                        // 2-column grid.
                        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if (mAdapter instanceof BaseRecyclerViewAdapter) {
                                    if (mAdapter.isHeaderPosition(position)) {
                                        return mLayoutManager.getSpanCount();
                                    }
                                    if (mAdapter.isFooterPosition(position)) {
                                        return mLayoutManager.getSpanCount();
                                    }
                                }

                                if (position >= mAdapter.getItemCount()) {
                                    return mLayoutManager.getSpanCount();
                                }
                                // The view type is read from the RecyclerView's own adapter, using
                                // the same header-inclusive position the grid passes in.
                                int viewType = ((RecyclerView) mPullToRefreshRecyclerView.getRefreshableView()).getAdapter().getItemViewType(position);
                                if (viewType == 4) {
                                    return 1;
                                }
                                return mLayoutManager.getSpanCount();
                            }
                        });
                        ((RecyclerView) mPullToRefreshRecyclerView.getRefreshableView()).setLayoutManager(mLayoutManager);
                        // mCurrentPage was already incremented in handlePdtList, so a value of 2
                        // here means page 1 has just finished. Page 2 is then requested at once,
                        // without waiting for a scroll. It reuses the same listener, so its
                        // response goes through handlePdtList and this prefetch check again; there
                        // mCurrentPage is 3, so the prefetch does not repeat.
                        if (mCurrentPage == 2 && mHasMore) {// 提前加载
                            GetHomeListRequest request = new GetHomeListRequest();
                            request.setTimeSlotId(mCurTimeSlotId).setPage(mCurrentPage).setPageSize(20);
                            request.setRequestListener(mHomeApiRequestListener);
                            addRequestToQueue(request);
                        }
                    }

                    /**
                     * 处理首页数据
                     * @param pdtList 首页数据
                     */
                    public void handlePdtList(final HomePdtList pdtList) {
                        // A null response leaves the list, counters and header blocks untouched.
                        if (pdtList == null) return;
                        mAdapter.onLoadMoreCompleted();
                        // The login type is recorded only for a logged-in user.
                        if (AccountManager.isLogin()) {
                            BdLoginState.setLoginType(pdtList.userLoginType);
                        }
                        try {
                            // The time written under "martshow_refresh" is what isNeedRefresh
                            // later compares against.
                            PreferenceUtils.putLong(getActivity(), "martshow_refresh", DateUtils2.currentTimeMillis());
                            // The whole response is cached as JSON so onError can replay it when a
                            // request fails.
                            setCacheString(JsonUtils.toJson(pdtList));
                            mEmptyView.setVisibility(View.GONE);
                            // A first page starts a new list: the dedup keys, the adapter data and
                            // the total are all reset before the new items are added.
                            if (mCurrentPage == 1) {
                                uniqKeys.clear();
                                mAdapter.clear();
                                mTotalCount = pdtList.mTotalCount;
                            }
                            // On page 2 the count grows, e.g. 20 from page 1 plus 20 from page 2
                            // gives 40, and the back-to-top button is told to show after
                            // START_SHOW_NUM items out of that total.
                            if (mCurrentPage == 2) {
                                mTotalCount += pdtList.mTotalCount;
                                backToTopButton.setBackToTopShowNum(mPtrRecyclerView, START_SHOW_NUM, mTotalCount);
                            }
                            if (ConfigManager.getInstance().getConfig(UniqConfig.class).uniqFlagOn()) {
                                pdtList.uniq(uniqKeys);
                            }
                            // Snapshot taken before ++mCurrentPage below, so mCurPage names the
                            // page just handled.
                            mCurPage = mCurrentPage;
                            mAdapter.onLoadMoreCompleted();
                            // Page track data and the range of this page's items are passed to the
                            // adapter before the items themselves are appended.
                            mAdapter.setPageTrackData(pdtList.mPageTrackData);
                            if (pdtList.getList() != null) {
                                mAdapter.addSectionRange(pdtList.mPageTrackData, pdtList.getList().size());
                            }
                            try {
                                // 商品分组
                                List<HomeProductModel> result = HomeProductGroupKt.applyFixedGroupTypes(mAdapter.getData(), pdtList.getList(), false);
                                if (result != null) {
                                    mAdapter.getData().addAll(result);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mAdapter.getData().addAll(pdtList.getList());
                            }
                            // The relation shop id is taken only from a first page and only for a
                            // logged-in user.
                            if (pdtList.mPage == 1) {
                                if (AccountManager.isLogin()) {
                                    BdLoginState.setRelationShopId(pdtList.shopId);
                                }
                            }
                            // On a first page for a logged-in user, isLive decides whether the
                            // sale pipe is activated and subscribed or deactivated and stopped.
                            if (pdtList.mPage == 1 && salePipe != null) {
                                if (AccountManager.isLogin()) {
                                    if (pdtList.isLive) {
                                        salePipe.setActive(true);
                                        salePipe.subscribe(salePipeDataChangedListener);
                                    } else {
                                        salePipe.setActive(false);
                                        salePipe.stop();
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            mHasMore = pdtList.mHasMore;
                            // mCurrentPage moves forward only after the data is appended. onError
                            // and the prefetch check in onComplete both read the incremented
                            // value.
                            ++mCurrentPage;

                            // The slot list and selected slot are replaced by every response,
                            // later pages included, and the tabs are rebuilt from them.
                            mTimeSlotList.clear();
                            mTimeSlotList.addAll(pdtList.mTimeSlotList);
                            mCurTimeSlotId = pdtList.mTimeSlotId;
                            refreshTimeSlotTab();
                            // If the trackers do not exist yet, the exposure record is deferred
                            // until getPageListener creates them.
                            if (mShowListener == null) {
                                mMyShowDelay = new Runnable() {
                                    @Override
                                    public void run() {
                                        recordPageTrackListShow(pdtList);
                                    }
                                };
                            } else {
                                recordPageTrackListShow(pdtList);
                            }
                            // The activity event is posted only when the response carries an
                            // activity id and MartConfig enables it.
                            if (!TextUtils.isEmpty(pdtList.activityId) && MartConfig.isActivityEventEnabled()) {
                                EventBus.getDefault().post(new ActivityEvent(pdtList.activityId));
                            }
                            // The header blocks are re-rendered from every handled response, not
                            // only from first pages.
                            updateNewSceneInfoView(pdtList.mSceneInfoBlock);
                            updateNewSceneInfoV4View(pdtList.mSceneInfoBlockV4);
                            updateNewSceneInfoV5View(pdtList.mSceneInfoBlockV5);
                            updateSceneInfoV3(pdtList.mSceneInfoBlockV3);
                            updateHomeCurrentAtmosphere(pdtList.mCurrentAtmosphere);
                            updateFreeGetData(pdtList.mSceneInfoFreeGetModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.dovar.dtoast.DToast.showToast(getActivity(), "数据解析失败请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        String json = getCacheString();
                        if (TextUtils.isEmpty(json)) {
                            // With no cached response, only a failed first page shows a single
                            // placeholder item flagged isEmptyViewType. Setting mHasMore to false
                            // stops further paging from it.
                            if (mCurrentPage == 1) {
                                mHasMore = false;
                                // mCurPage is set to 1 here so onComplete ends the pull-to-refresh
                                // rather than the load-more.
                                mCurPage = mCurrentPage;

                                HomeProductModel empty = new HomeProductModel();
                                empty.isEmptyViewType = true;
                                mAdapter.getData().clear();
                                mAdapter.getData().add(empty);
                                mAdapter.notifyDataSetChanged();
                                // The frame's empty view is hidden because the placeholder item
                                // inside the list takes its place.
                                mEmptyView.setVisibility(View.GONE);
                            }
                        } else {
                            // When a cached response exists, it is replayed through handlePdtList
                            // as if it had just arrived. This also advances mCurrentPage.
                            HomePdtList pdtList = JsonUtils.fromJson(json, HomePdtList.class);
                            // A cached JSON that parses to null stops at the null check at the top
                            // of handlePdtList.
                            handlePdtList(pdtList);
                        }
                    }
                };
                return mHomeApiRequestListener;
            }
        };
    }

    /**
     * 初始化临时缓存
     */
    private void initTempCache() {
        // The cache lives in the app's cache directory under "bd_home_disk_lru_cache", created if
        // absent.
        File homeDiskCacheDir = new File(getActivity().getCacheDir().getAbsolutePath() + File.separator + "bd_home_disk_lru_cache");
        if (!homeDiskCacheDir.exists()) {
            homeDiskCacheDir.mkdirs();
        }
        try {
            // On IOException mDiskCache stays null and the failure is only logged.
            mDiskCache = DiskLruCache.open(homeDiskCacheDir, 2, 1, 1024 * 1024 * 2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getCacheString() {
        String jsonString = "";
        try {
            // Each read and write uses the same fixed key, so the cache holds only the most
            // recently written response.
            DiskLruCache.Snapshot snapshot = mDiskCache.get("999999");
            // Returns null when no entry exists and "" when reading fails; callers test the result
            // with TextUtils.isEmpty, which treats both as empty.
            if (null == snapshot) {
                return null;
            }

            // Value index 0 holds a Java-serialized String, the counterpart of the
            // ObjectOutputStream write in setCacheString.
            ObjectInputStream ois = new ObjectInputStream(snapshot.getInputStream(0));
            jsonString = (String) ois.readObject();
            ois.close();
            snapshot.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    private void setCacheString(String response) {
        try {
            // The write is committed and then flushed; any failure, including a null cache, is
            // only logged.
            DiskLruCache.Editor editor = mDiskCache.edit("999999");
            ObjectOutputStream oos = new ObjectOutputStream(editor.newOutputStream(0));
            oos.writeObject(response);
            oos.close();
            editor.commit();
            mDiskCache.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the index of the first style-4 item, or list.size() when there is none; e.g. styles
     * [1, 1, 4, 4] give 2.
     */
    private int getFirstTypeDoubleItemPostion(List<HomeProductModel> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).mStyleType == 4) {
                return i;
            }
        }
        return list.size();
    }

    /**
     * 曝光统计
     */
    private void recordPageTrackListShow(HomePdtList pdtList) {
        List<HomeProductModel> productModelList = mAdapter.getData();
        if (productModelList == null || pdtList == null) {
            return;
        }
        // The first style-4 index splits the list between the two trackers: with 3 items before it
        // and 40 in all, the bounds are [0, 2] and [3, 39]; with no style-4 item the first tracker
        // covers the whole list.
        int firstDoubleType = getFirstTypeDoubleItemPostion(productModelList);
        if (mShowListener != null && pdtList != null && pdtList.getList() != null) {
            // mCurPage == 1 tells each tracker that this response started a new list.
            mShowListener.onDataLoaded(mCurPage == 1, pdtList.mPageTrackData, pdtList.getList());
            mShowListener.setBounds(0, firstDoubleType - 1);
        }
        if (mShowListenerDoubleRow != null && pdtList != null && pdtList.getList() != null) {
            mShowListenerDoubleRow.onDataLoaded(mCurPage == 1, pdtList.mPageTrackData, pdtList.getList());
            mShowListenerDoubleRow.setBounds(firstDoubleType, productModelList.size() - 1);
        }
    }

    /**
     * Reports exposure on each PageTracker that getPageListener returns, including the adapter's
     * exposed items; that call also creates the two trackers if needed.
     */
    private void reportAllListShow() {
        for (PageLifeCycleListener pageLifeCycleListener : getPageListener()) {
            if (pageLifeCycleListener == null) {
                continue;
            }
            if (pageLifeCycleListener instanceof PageTracker) {
                ((PageTracker) pageLifeCycleListener).reportShow();
            }
        }
    }

    /**
     * Extra parameters for a tracker, tagged with the time and title of the slot currently
     * selected, when one is found.
     */
    private Map<String, Object> getAdditionalList(String e_name) {
        Map<String, Object> map = new HashMap<>();
        map.put("router", "bd/mart/home");
        map.put("e_name", e_name);
        map.put("tab", "今日特卖");
        TimeSlotModel timeSlotModel = getCurrentTimeSlot();
        if (timeSlotModel != null) {
            map.put("time", timeSlotModel.mTimeDesc);
            map.put("title", timeSlotModel.mSubDesc);
        }
        return map;
    }

    /**
     * Each call creates any missing tracker, refreshes both trackers' extra parameters with the
     * current slot, runs a deferred exposure record once, and appends the adapter's exposed items.
     */
    @Override
    public List<PageLifeCycleListener> getPageListener() {
        List<PageLifeCycleListener> listeners = new ArrayList<>();
        if (mShowListener == null) {
            mShowListener = new ClampedExposureTracker(mPtrRecyclerView, "mShowListener");
        }
        Map<String, Object> map = getAdditionalList("赛马商品列表");
        mShowListener.setExtraParams(map);
        listeners.add(mShowListener);

        if (mShowListenerDoubleRow == null) {
            mShowListenerDoubleRow = new ClampedExposureTracker(mPtrRecyclerView, "mShowListenerDoubleRow");
        }
        map = getAdditionalList("单品列表");
        mShowListenerDoubleRow.setExtraParams(map);
        listeners.add(mShowListenerDoubleRow);
        // Runs the pending record from handlePdtList now that both trackers exist.
        if (mMyShowDelay != null) {
            mMyShowDelay.run();
            mMyShowDelay = null;
        }
        if (mAdapter != null) {
            List<PageTracker> tempList = mAdapter.getExposedItems();
            if (tempList != null && listeners.size() > 0) {
                listeners.addAll(tempList);
            }
        }
        return listeners;
    }

    /**
     * 刷新整个页面数据
     */
    private void refreshData() {
        // Slot 0 is sent so the server chooses the slot; handlePdtList then adopts the returned
        // mTimeSlotId.
        mCurTimeSlotId = 0;
        pageRequest();
        loadAds();
    }

    /**
     * 刷新顶部的时间轴 Tab
     */
    private void refreshTimeSlotTab() {
        // The one-shot layout listener removes itself on its first callback, and
        // isTimeSlotStripHeightGot limits the scroll-to-selected-tab to the first layout across
        // all refreshes; later refreshes only select the tab.
        mTimeSlotTabStrip.refreshData(mTimeSlotList);
        mTimeSlotTabStrip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mTimeSlotTabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (isTimeSlotStripHeightGot) return;
                isTimeSlotStripHeightGot = true;
                // 只在第一次布局完成时滚动到选中的TAB
                if (mTimeSlotTabStrip != null) {
                    mTimeSlotTabStrip.scrollToChild(getCurrentTimeSlotIndex(), 0);
                }
            }
        });
        // Selection is skipped when mCurTimeSlotId matches no slot in the list, i.e. the index is
        // -1.
        final int index = getCurrentTimeSlotIndex();
        if (index >= 0) {
            mTimeSlotTabStrip.selectTab(index);
        }
    }

    /**
     * Set by the first layout callback of refreshTimeSlotTab and never cleared in this class.
     */
    private boolean isTimeSlotStripHeightGot = false;

    /**
     * Builds the event map from the given router, tab, title and time and passes it with eventCode
     * to the base class's analyse with 0 as the first argument.
     */
    public void clickEvent(String router, String eventCode, String tab, String title, String time) {
        Map<String, Object> map = new HashMap<>();
        map.put("router", router);
        map.put("tab", tab);
        map.put("title", title);
        map.put("time", time);
        analyse(0, eventCode, map);
    }

    /**
     * @return 当前选中时间段在所有时间段中的索引，没有则返回-1
     */
    private int getCurrentTimeSlotIndex() {
        // Returns the position of the first slot whose id equals mCurTimeSlotId, or -1 when the
        // list is empty or none matches.
        if (mTimeSlotList.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < mTimeSlotList.size(); i++) {
            if (mTimeSlotList.get(i).mTimeSlotId == mCurTimeSlotId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return 当前选中的时间段, null 如果现在还没有数据
     */
    public TimeSlotModel getCurrentTimeSlot() {
        int index = getCurrentTimeSlotIndex();
        if (index < 0 || index >= mTimeSlotList.size()) {
            return null;
        }
        return mTimeSlotList.get(index);
    }

    @Override
    public void onPageAppear() {
        // The first appearance is skipped because onFirstLoadData already loads; afterwards
        // isNeedRefresh decides.
        if (!isFirst && isNeedRefresh()) {
            refreshData();
        }
        // The atmosphere view is only told about appear and disappear while it is visible.
        if (mHomeCurrentAtmosphereView.getVisibility() == View.VISIBLE) {
            mHomeCurrentAtmosphereView.onPageAppear();
        }
    }

    @Override
    public void onPageDisappear() {
        if (mHomeCurrentAtmosphereView.getVisibility() == View.VISIBLE) {
            mHomeCurrentAtmosphereView.onPageDisappear();
        }
    }

    @Override
    public void onFirstLoadData() {
        // Registration is guarded so a repeated first load does not register twice; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(HomeFirstPageFragment.this);
        }
        // The disk cache is opened before refreshData issues the first request, so that response
        // can be cached.
        initTempCache();
        refreshData();

        requestOrderNotPayAlertInfo();
        isFirst = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSceneInfoV4View != null)
            mSceneInfoV4View.onResume();
        if (mSceneInfoV5View != null)
            mSceneInfoV5View.onResume();
        // onResume and onPause reuse onHiddenChanged to subscribe or stop the sale pipe.
        onHiddenChanged(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSceneInfoV4View != null)
            mSceneInfoV4View.onPause();
        if (mSceneInfoV5View != null)
            mSceneInfoV5View.onPause();
        onHiddenChanged(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases resources held by views and helpers: the sale pipe, the scene views' work and
        // the countdown timer.
        if (salePipe != null)
            salePipe.release();
        if (null != mSceneInfoV4View)
            mSceneInfoV4View.cancel();
        if (null != mSceneInfoV5View)
            mSceneInfoV5View.cancel();
        if (null != mCountDownController)
            mCountDownController.cancelTimer();
    }

    /**
     * 判断是否需要自动刷新
     */
    private boolean isNeedRefresh() {
        // With no stored time the default is the current time, making the difference 0, so only
        // the clock-hour rule below can trigger a refresh.
        long lastRefreshTime = PreferenceUtils.getLong(getActivity(), "martshow_refresh", DateUtils2.currentTimeMillis());

        // 如果距上次刷新时间超过了自动刷新间隔(默认30分钟)，自动刷新；
        if (DateUtils2.currentTimeMillis() - lastRefreshTime > getListAutoRefreshPeriod() * 1000) {
            return true;
        }

        // 如果现在处于固定整点后的刷新间隔内，且上次刷新早于该整点，自动刷新；
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils2.currentTimeMillis());
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinutes = calendar.get(Calendar.MINUTE);
        if (!isSpecificClockHour(currentHour)) {
            return false;
        }
        // The allowed window is the period in minutes after the hour, 30 by default; e.g. at 13:20
        // with a last refresh at 12:55 the check passes and 13:00 lies after 12:55, so the list
        // refreshes.
        if (currentMinutes > getListAutoRefreshPeriod() / 60) {
            return false;
        }

        // Only the minute field is reset, so starHourTime keeps the current seconds and
        // milliseconds.
        calendar.set(Calendar.MINUTE, 0);
        long starHourTime = calendar.getTimeInMillis();
        return starHourTime > lastRefreshTime;
    }

    private boolean isSpecificClockHour(int currentHour) {
        // The fixed clock hours at which the window check in isNeedRefresh applies.
        return currentHour == 9
                || currentHour == 13
                || currentHour == 20
                || currentHour == 24
                || currentHour == 0;
    }

    private int getListAutoRefreshPeriod() {
        // Uses MartConfig's mainUpdateInterval in seconds when it is positive, otherwise 1800.
        MartConfig config = ConfigManager.getInstance().getConfig(MartConfig.class);
        if (config != null && config.mainUpdateInterval > 0) {
            return config.mainUpdateInterval;
        }
        return 1800;
    }

    /**
     * Holds the last request created by createPageRequest; the early page-2 request made in
     * onComplete is not stored here.
     */
    private GetHomeListRequest mGetHomeListRequest;
    /**
     * recyclerview item decoration
     */
    public class HomeGridItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Headers and footers get no offsets; other positions are shifted by one when the
            // adapter has a header, to index into the data.
            int pos = parent.getChildAdapterPosition(view);
            if(mAdapter.isHeaderPosition(pos) || mAdapter.isFooterPosition(pos)){
                return;
            }
            int dataPos = parent.getChildAdapterPosition(view) - (mAdapter.hasHeader() ? 1 : 0);
            if(dataPos > -1){
                int viewType = mAdapter.getDataItemViewType(dataPos);
                switch (viewType) {
                    // Only type-4 items, which take one grid column each, get horizontal insets;
                    // isDoubleLeft picks which side gets the wider outer gap.
                    case 4:
                        HomeProductModel item = (HomeProductModel) mAdapter.getItem(dataPos);
                        if (item.isDoubleLeft) {
                            outRect.right = DisplayUtils.dp2px(MARGIN_3);
                            outRect.left = DisplayUtils.dp2px(MARGIN_6);
                        } else {
                            outRect.left = DisplayUtils.dp2px(MARGIN_3);
                            outRect.right = DisplayUtils.dp2px(MARGIN_6);
                        }
                        break;
                }
            }
        }
    }

    /**
     * 加载首页广告数据
     */
    private void loadAds() {
        // Starts loading each ad slot through AdsCacheManager; slots 103 and 234 get fallback
        // lists parsed from assets/ads.json, and some slots are loaded with forceRefresh.
        AdsCacheManager.of(103).setDefaultAds(new Gson().<List<Ads>>fromJson(getBannerAds(), new TypeToken<List<Ads>>() {
        }.getType())).load();
        AdsCacheManager.of(104).forceRefresh().load();
        AdsCacheManager.of(21).forceRefresh().load();
        AdsCacheManager.of(29).forceRefresh().load();
        AdsCacheManager.of(42).forceRefresh().load();
        AdsCacheManager.of(187).load();
        AdsCacheManager.of(229).load();
        AdsCacheManager.of(234).setDefaultAds(new Gson().<List<Ads>>fromJson(getIconAds(), new TypeToken<List<Ads>>() {
        }.getType())).load();
        AdsCacheManager.of(235).load();
    }

    /**
     * 下拉刷新滚动到顶部并开始刷新
     */
    public void onEventMainThread(DialogEvent event) {
        // 以下三个条件都满足，才能通知当前Fragment滚动到顶部并进行下拉刷新
        if (event.getType() == 1) {
            // 1. 说明这个位置名不为空
            if (!TextUtils.isEmpty(((HomeFrameFragment) getParentFragment()).getCurrentPositionName())
                    // 2. 当前位置名和当前Fragment的分类名一致
                    && TextUtils.equals(((HomeFrameFragment) getParentFragment()).getCurrentPositionName(), mCatName)
                    // 3. 当前Fragment没有正在刷新
                    && !mPtrRecyclerView.isRefreshing()) {
                RecyclerView recyclerView = mPtrRecyclerView.getRefreshableView();
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //当前列表的显示的第一个item的position，小于这个值的都不可见
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                // When position 0 is still visible the list scrolls back by the measured distance;
                // otherwise it smooth-scrolls to position 0.
                if (firstPosition == 0) {
                    recyclerView.smoothScrollBy(0, -getScrollYDistance());
                } else {
                    recyclerView.smoothScrollToPosition(0);
                }
                // setRefreshing is delayed 200 ms so the scroll back to the top has begun before
                // refreshing starts.
                mPtrRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrRecyclerView.setRefreshing();
                    }
                }, 200);
            }
        }
    }

    //获取RecyclerView滚动的距离
    public int getScrollYDistance() {
        // At position 0 the distance is how far the first view's top is above the list; otherwise
        // it is estimated from the header height plus the rows above, each taken as tall as the
        // visible item.
        int position = mLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = mLayoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        if (position == 0) {
            return Math.abs(firstVisiableChildView.getTop());
        } else {
            int itemHeight = firstVisiableChildView.getHeight();
            // The header forms span group 0, so subtracting 1 leaves the product rows above; e.g.
            // group index 3, item height 300, header 800 and top -100 give 800 + 2 * 300 + 100 =
            // 1500.
            int rowsAbove = mLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position, mLayoutManager.getSpanCount()) - 1;
            return (mHeaderViewContainer.getHeight() + rowsAbove * itemHeight) - firstVisiableChildView.getTop();
        }
    }

    /**
     * Any coupon event triggers a full refresh.
     */
    public void onEventMainThread(CouponEvent event) {
        if (event == null) {
            return;
        }
        refreshData();
    }

    /**
     * A checkout event only jumps the list back to its first position.
     */
    public void onEventMainThread(CheckoutEvent event) {
        if (mPtrRecyclerView != null) {
            RecyclerView recyclerView = mPtrRecyclerView.getRefreshableView();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * 请求订单未付款提醒信息
     */
    private void requestOrderNotPayAlertInfo() {
        // A logged-out user gets neither the unpaid-order check nor the push info.
        if (!AccountManager.isLogin()) {
            return;
        }
        // Once the unpaid-order check has succeeded, this session goes straight to the common push
        // info.
        if (!mNeedCheckNotPayInfo) {
            requestPushInfo();
            return;
        }

        OrderNotPayInfoRequest orderNotPayInfoRequest = new OrderNotPayInfoRequest();
        orderNotPayInfoRequest.setRequestListener(new SimpleListener<OrderNotPayInfoResult>() {
            @Override
            public void onSuccess(OrderNotPayInfoResult orderNotPayInfoResult) {
                // Cleared on any successful reply, so the check is not made again, even when the
                // reply holds no data.
                mNeedCheckNotPayInfo = false;
                if (!orderNotPayInfoResult.success || null == orderNotPayInfoResult.data) {
                    requestPushInfo();
                    return;
                }

                // When the reply has data the unpaid popup is shown and the common push request is
                // not made.
                MessagePopupManager messagePopupManager = new MessagePopupManager();
                messagePopupManager.setBizType("BIZ_TYPE_CART_PAY_ALERT").show(orderNotPayInfoResult.data);
            }

            @Override
            public void onError(Exception e) {
                HandlerExceptionUtils.handleException(e);
                // On error the flag stays true, so a later call checks again.
                requestPushInfo();
            }
        });
        addRequestToQueue(orderNotPayInfoRequest);
    }

    /**
     * 获取通用业务推送消息
     */
    private void requestPushInfo() {
        // Shows a common popup only when the reply succeeds and carries push info; errors are
        // ignored.
        CommonPushInfoRequest commonPushInfoRequest = new CommonPushInfoRequest();
        commonPushInfoRequest.setRequestListener(new SimpleListener<CommonMsgInfo>() {

            @Override
            public void onSuccess(CommonMsgInfo commonMsgInfo) {
                if (commonMsgInfo.mSuccess && commonMsgInfo.mPushInfo != null) {
                    MessagePopupManager messagePopupManager = new MessagePopupManager();
                    messagePopupManager.setBizType("BIZ_TYPE_COMMON").show(commonMsgInfo.mPushInfo);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
        addRequestToQueue(commonPushInfoRequest);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only a logged-in user with an existing, active sale pipe is affected; otherwise nothing
        // happens.
        if (!AccountManager.isLogin()) {
            return;
        }
        if (salePipe == null) {
            return;
        }
        if (!salePipe.isActive()) {
            return;
        }
        String routerName = AnalyseManager.getInstance().getCurrentPageInfo().routerName;
        // Subscribes only when not hidden and the tracked current page router is "bd/mart/home";
        // in every other case the pipe is stopped.
        if (!hidden && "bd/mart/home".equals(routerName)) {
            salePipe.subscribe(salePipeDataChangedListener);
        } else {
            salePipe.stop();
        }
    }

    /**
     * Updates sold counts of live items from the pipe data by matching mIId to iid, and records
     * each live item's data index so it can be refreshed.
     */
    private void filterModel(List<SalePipeModel> pipeList) {
        List<Integer> posList = new ArrayList<>();
        int i = 0;
        for (HomeProductModel homeProductModel : mAdapter.getData()) {
            i++;
            if (!homeProductModel.isLive) {
                continue;
            }
            // 记录直播商品在数据列表中的下标
            posList.add(i - 1);
            for (SalePipeModel salePipeModel : pipeList) {
                if (homeProductModel.mIId == salePipeModel.iid) {
                    homeProductModel.soldNum = salePipeModel.saleNum;
                    Log.e("sale_pipe", "sale_num:" + homeProductModel.soldNum);
                }
            }
        }
        // Every live item is notified, matched or not, shifted by one when a header occupies
        // position 0; the "sale_num" payload lets the adapter rebind only that part.
        for (int j = 0; j < posList.size(); j++) {
            if (mAdapter.hasHeader()) {
                mAdapter.notifyItemChanged(posList.get(j) + 1, "sale_num");
            } else {
                mAdapter.notifyItemChanged(posList.get(j), "sale_num");
            }
        }
    }

    private SalePipeDataChangedListener salePipeDataChangedListener = new SalePipeDataChangedListener() {
        @Override
        public void onDataChanged(@NotNull ArrayList<SalePipeModel> pipeList) {
            // Ignores data that arrives when no sale pipe exists.
            if (salePipe == null) {
                return;
            }
            filterModel(pipeList);
        }
    };

    /**
     * 首页氛围更新
     *
     * @param homeCurrentAtmosphere 首页氛围
     */
    public void updateHomeCurrentAtmosphere(BdCurrentAtmosphereModel homeCurrentAtmosphere) {
        // The view is hidden unless the model has a non-empty atmosphere list and a background;
        // otherwise it is shown and updated.
        if (homeCurrentAtmosphere == null || homeCurrentAtmosphere.mAtmospheres == null
                || homeCurrentAtmosphere.mAtmospheres.isEmpty() || TextUtils.isEmpty(homeCurrentAtmosphere.mBackground)) {
            mHomeCurrentAtmosphereView.setVisibility(View.GONE);
        } else {
            mHomeCurrentAtmosphereView.setVisibility(View.VISIBLE);
            mHomeCurrentAtmosphereView.updateView(homeCurrentAtmosphere);
        }
    }

    /**
     * 首页氛围更新事件
     */
    public void onEventMainThread(CurrentAtmosphereEvent event) {
        // Applies an atmosphere pushed through EventBus, skipping events without a model.
        if (event != null && event.currentAtmosphere != null) {
            updateHomeCurrentAtmosphere(event.currentAtmosphere);
        }
    }

    /**
     * 首页信息位更新
     *
     * @param newSceneInfoModel 新场景信息
     */
    public void updateNewSceneInfoView(NewSceneInfoModel newSceneInfoModel) {
        //刷新之前先移除旧的倒计时
        mNewSceneInfoView.removeCountDownTimer();
        // Three states: no model hides the view and its separator; a model with both quality and
        // live items shows the view; any other model shows only the separator.
        if (newSceneInfoModel == null) {
            mNewSceneInfoView.setVisibility(View.GONE);
            mNewSceneInfoSeparate.setVisibility(View.GONE);
        } else if (newSceneInfoModel.mQualityItems != null && newSceneInfoModel.mLiveItems != null) {
            mNewSceneInfoSeparate.setVisibility(View.GONE);
            mNewSceneInfoView.setVisibility(View.VISIBLE);
            mNewSceneInfoView.updateView(newSceneInfoModel);
        } else {
            mNewSceneInfoView.setVisibility(View.GONE);
            mNewSceneInfoSeparate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 新首页的资源位图片形式,更新
     */
    public void updateNewSceneInfoV4View(SceneInfov4Model sceneInfov4Model) {
        // The view is shown only with at least SCENE_INFO_RIGHT_BLOCK_COUNT right blocks and
        // SCENE_INFO_LEFT_BLOCK_COUNT left items; its height keeps the 750:416 design ratio, e.g.
        // a 1080-pixel screen gives 1080 * 416 / 750 = 599.
        mSceneInfoV4View.cancel();
        if(sceneInfov4Model == null
                || sceneInfov4Model.rightBlock == null
                || sceneInfov4Model.rightBlock.size() < SCENE_INFO_RIGHT_BLOCK_COUNT
                || sceneInfov4Model.leftBlock == null
                || sceneInfov4Model.leftBlock.items == null
                || sceneInfov4Model.leftBlock.items.size() < SCENE_INFO_LEFT_BLOCK_COUNT){
            mSceneInfoV4View.setVisibility(View.GONE);
        } else {
            mSceneInfoV4View.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams) mSceneInfoV4View.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = BdUtils.getScreenWidth(getActivity()) * SCENE_INFO_HEIGHT / SCENE_INFO_COUNT_WIDTH;
            mSceneInfoV4View.setLayoutParams(layoutParams);
            mSceneInfoV4View.updateView(sceneInfov4Model);
        }
    }

    /**
     * 新首页的资源位图片形式
     */
    public static final int SCENE_INFO_COUNT_WIDTH = 750;
    /**
     * Design height of that block on the same 750-wide layout.
     */
    public static final int SCENE_INFO_HEIGHT = 416;
    public static final int SCENE_INFO_LEFT_BLOCK_COUNT = 2;
    public static final int SCENE_INFO_RIGHT_BLOCK_COUNT = 4;

    /**
     * 资源位V5更新
     */
    public void updateNewSceneInfoV5View(SceneInfoV5Model sceneInfoV5Model) {
        // Work from the previous model is cancelled before the new model, possibly null, is passed
        // to the view.
        if (mSceneInfoV5View != null) {
            mSceneInfoV5View.cancel();
            mSceneInfoV5View.updateView(sceneInfoV5Model);
        }
    }

    /**
     * 首页信息位更新
     *
     * @param sceneInfoBlockV3 新场景信息
     */
    public void updateSceneInfoV3(SceneInfoV3Model sceneInfoBlockV3) {
        // The last child is the right-hand SceneInfoView added by the previous call, whose
        // countdown is stopped before all views are removed; with no children getChildAt returns
        // null and the check is skipped.
        int childCount = mSceneContainer.getChildCount();
        View childView = mSceneContainer.getChildAt(childCount - 1);
        if (childView instanceof SceneInfoView) {
            ((SceneInfoView) childView).removeCountDownTimer();
        }
        mSceneContainer.removeAllViews();
        if (sceneInfoBlockV3 == null) {
            mSceneContainer.setVisibility(View.GONE);
            mRoundCornerLayout.setVisibility(View.GONE);
        } else {
            // Builds the block as left view, the left view's middle margin view, then right view,
            // passing 0 and 1 to tell the two sides apart.
            SceneInfoView leftSceneInfoView = new SceneInfoView(getContext(), sceneInfoBlockV3.mLeftItems, 0, false);
            mSceneContainer.addView(leftSceneInfoView);
            mSceneContainer.addView(leftSceneInfoView.getMiddleMarginView());

            SceneInfoView rightSceneInfoView = new SceneInfoView(getContext(), sceneInfoBlockV3.mRightItems, 1, false);
            mSceneContainer.addView(rightSceneInfoView);

            mSceneContainer.setVisibility(View.VISIBLE);
            mRoundCornerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 首页免费领刷新数据
     */
    public void updateFreeGetData(NewSceneInfoFreeGetModel sceneInfoFreeGetModel) {
        // The free-get block is shown only for a logged-in user with data.
        if (!AccountManager.isLogin() || sceneInfoFreeGetModel == null) {
            mFreeGetView.setVisibility(View.GONE);
        } else {
            mFreeGetView.updateData(sceneInfoFreeGetModel);
            mFreeGetView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(AdEvent ad) {
        switch (ad.type) {
            case 103://广告轮播
                // The banner case returns early when the loop view does not exist.
                if (mAdsLoopView == null) return;
                // An empty or missing list falls back to the banner list bundled in
                // assets/ads.json.
                if (ad.adList == null || ad.adList.isEmpty()) {
                    try {
                        List<Ads> list = new Gson().fromJson(getBannerAds(), new TypeToken<List<Ads>>() {
                        }.getType());
                        AdEvent result = new AdEvent(103, list, null);
                        mAdsLoopView.refreshData(list);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    mAdsLoopView.setVisibility(View.VISIBLE);
                    mAdsLoopView.refreshData(ad.adList);
                    mAdsLoopView.updateLoopMask();
                }
                break;
            case 104: //广告轮播遮罩层
                if (mAdsLoopView == null)
                    return;
                // Only the first ad is used as the mask; a missing or null first ad leaves the
                // current mask in place.
                if (ad.adList == null || ad.adList.isEmpty() || ad.adList.get(0) == null) {
                    return;
                } else {
                    mAdsLoopView.setMaskAds(ad.adList.get(0));
                    mAdsLoopView.updateLoopMask();
                }
                break;
            case 229://胶囊广告
                loadHotspotCapsule(ad);
                break;
            case 39: //首页广告弹窗
                // Shown at most once per user per day: the key joins the user id and the
                // yyyy-MM-dd date, and the popup appears only when it differs from the key stored
                // under "login_date".
                if (!AccountManager.isLogin()) {
                    return;
                }
                if (ad.adList == null || ad.adList.isEmpty() || ad.adList.get(0) == null) {
                    // Without an ad, DialogPriorityManager is asked to show its next dialog
                    // instead.
                    DialogPriorityManager.getInstance().showNext();
                    return;
                }
                Ads tmpAds = ad.adList.get(0);

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String currentTime = AccountManager.getUser().mUId + ":" + format.format(new Date(System.currentTimeMillis()));
                String storedPopTime = PreferenceUtils.getString(AppGlobals.getApplication(), "login_date");

                if (!TextUtils.equals(currentTime, storedPopTime)) {
                    new AdPopupWindow(getActivity(), tmpAds).showAtLocation(mHeaderViewContainer, Gravity.CENTER, 0, 0);
                    PreferenceUtils.putString(AppGlobals.getApplication(), "login_date", currentTime);
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("router", "bd/mart/home");
                    eventMap.put("e_name", "首页广告弹窗");
                    eventMap.put("target", tmpAds.target);
                    eventMap.put("title", tmpAds.title);
                    eventMap.put("rid", tmpAds.rid);
                    eventMap.put("sid", tmpAds.sid);
                    AnalyseTracker.getInstance().logEvent("float_start", eventMap);
                } else {
                    DialogPriorityManager.getInstance().showNext();
                }
                break;
            case 187: //banner下方胶囊广告
                loadCapsuleAdsUnderBanner(ad);
                break;
            case 234://首页banner下方资源位
                loadHomeIconAds(ad);
                break;
            case 235://首页banner下方资源位背景
                loadHomeIconAdsBG(ad);
                break;
            case 21://首页悬浮热区
                // Without the hotspot view, the listener is told the ad is not fixed and nothing
                // else happens.
                if (ivHotspot == null) {
                    if (mAdScrollListener != null) {
                        mAdScrollListener.onAdFixed(false);
                    }
                    return;
                }
                if (ad.adList == null || ad.adList.isEmpty()) {
                    flHotspotContainer.setVisibility(View.GONE);
                    ivHotspot.setVisibility(View.GONE);
                    mLlCountdown.setVisibility(View.GONE);
                    if (mAdScrollListener != null) {
                        mAdScrollListener.onAdFixed(false);
                    }
                    return;
                }
                Ads ads = ad.adList.get(0);
                // An ad with no size or with neither image nor webp URL hides the hotspot, its
                // container and the countdown, just like an empty list.
                if (ads == null
                        || ads.width == 0
                        || ads.height == 0
                        || (TextUtils.isEmpty(ads.img) && TextUtils.isEmpty(ads.webpUrl))) {
                    flHotspotContainer.setVisibility(View.GONE);
                    ivHotspot.setVisibility(View.GONE);
                    mLlCountdown.setVisibility(View.GONE);
                    if (mAdScrollListener != null) {
                        mAdScrollListener.onAdFixed(false);
                    }
                    return;
                }
                // The height is scaled from the ad's width and height; the image source is webp
                // when present and enabled, then a .gif through Glide's asGif, otherwise the plain
                // image.
                ivHotspot.getLayoutParams().height = DisplayUtils.getScaledHeight(ads.width, ads.height);
                if (!TextUtils.isEmpty(ads.webpUrl) && ImageLoader.webpEnabled) {
                    com.bumptech.glide.Glide.with(getActivity()).load(ads.webpUrl).into(ivHotspot);
                } else if (!TextUtils.isEmpty(ads.img) && ads.img.endsWith(".gif")) {
                    com.bumptech.glide.Glide.with(getActivity()).asGif().load(ads.img).into(ivHotspot);
                } else {
                    ImageLoader.with(getActivity()).load(ads.img).asBackground().into(ivHotspot);
                }
                ivHotspot.setData(ads);
                flHotspotContainer.setVisibility(View.VISIBLE);
                ivHotspot.setVisibility(View.VISIBLE);
                // The listener is told the ad is fixed only after the hotspot has been filled and
                // made visible.
                if (mAdScrollListener != null) {
                    mAdScrollListener.onAdFixed(true);
                }
                //悬浮小图处理倒计时样式
                if (!TextUtils.isEmpty(ads.subTitle)) {
                    // A non-empty subTitle is parsed as a CountDownModel for the countdown row; an
                    // empty one hides that row.
                    CountDownModel countDownModel = JsonUtils.fromJson(ads.subTitle, CountDownModel.class);
                    if (null != mCountDownController) {
                        mCountDownController.bind(countDownModel);
                    }
                } else {
                    mLlCountdown.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 首页图片弹窗
     */
    public void onEventMainThread(ImageDialogModelHolder modelHolder) {
        // A holder without a model or image info passes the turn to the next dialog; otherwise the
        // image popup is shown centred over the header.
        if (modelHolder.getModel() == null || modelHolder.getModel().mImageInfo == null) {
            DialogPriorityManager.getInstance().showNext();
            return;
        }

        // 图片弹窗
        ImageDialogPopup imageDialogPopup = new ImageDialogPopup(getActivity(), modelHolder.getModel().mImageInfo);
        imageDialogPopup.showAtLocation(mHeaderViewContainer, Gravity.CENTER, 0, 0);
        HomeDialogManager.Companion.shouldShow(modelHolder.getModel());
    }

    /**
     * 首页weex弹窗
     */
    public void onEventMainThread(WeexDialogModelHolder modelHolder) {
        // A holder without a usable URL passes the turn to the next dialog; otherwise the URL is
        // opened through the router.
        if (modelHolder.getModel() == null || modelHolder.getModel().mWeexInfo == null
                || TextUtils.isEmpty(modelHolder.getModel().mWeexInfo.getUrl())) {
            DialogPriorityManager.getInstance().showNext();
            return;
        }

        // weex弹窗
        RouterUtils.tryOpenRoute(getActivity(), modelHolder.getModel().mWeexInfo.getUrl());
        HomeDialogManager.Companion.shouldShow(modelHolder.getModel());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onFirstLoadData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onListShareButtonClick(Object item) {
        // Items are expected to be HomeProductModel; the share dialog opens only when the item
        // carries share info.
        HomeProductModel homeProductModel = (HomeProductModel) item;
        if (homeProductModel.mShareNewInfo != null) {

            ShareDialog2 shareDialog = new ShareDialog2(getActivity(), homeProductModel.mShareNewInfo, new ShareClickListener() {
                @Override
                public void onPlatformClick(SharePlatform sharePlatform) {
                    ShareUtils.shareTo(getActivity(), sharePlatform);
                }
            });
            shareDialog.show();
        }
    }


    private final RecyclerView.OnScrollListener mRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The listener is told the ad should appear while the list is moving and not when it
            // becomes idle.
            if (null != mAdScrollListener) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mAdScrollListener.onAdAppear(false);
                } else {
                    mAdScrollListener.onAdAppear(true);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // headerHeight is the scroll distance at which the tab strip reaches the top; e.g.
            // header 900 and strip 100 give 800, so above 805 the ad disappears, below 795 it
            // returns, and in between nothing changes.
            int headerHeight = mHeaderViewContainer.getHeight() - mTimeSlotTabStrip.getHeight();
            if (null != mAdScrollListener) {
                if (getScrollYDistance() > headerHeight + AD_SCROLL_RANGE) {
                    mAdScrollListener.onAdDisappear(true);
                } else if (getScrollYDistance() < headerHeight - AD_SCROLL_RANGE) {
                    mAdScrollListener.onAdDisappear(false);
                }
            }
        }
    };

    /**
     * 首页点击时间轴滚动到顶部
     */
    private void scrollTimeSlotPdtListToTop() {
        // Skipped until the header has been laid out and has a height.
        if (mHeaderViewContainer.getHeight() <= 0) return;
        // offset is how far the list is scrolled past the point where the tab strip reaches the
        // top; e.g. distance 2000 and header-minus-strip 800 give 1200, and scrolling back 1190
        // leaves the list 10 pixels past that point.
        int offset = getScrollYDistance() - (mHeaderViewContainer.getHeight() - mTimeSlotTabStrip.getHeight());
        if (offset > 0) {
            mPdtListRecyclerView.scrollBy(0, -Math.abs(offset - 10));
            // Stops any fling so the list stays where the scroll left it.
            mPdtListRecyclerView.stopScroll();
        }
    }

    /**
     * 胶囊热点 (首页banner下方)
     */
    private void loadHotspotCapsule(AdEvent event) {
        // Hidden when there is no ad, the first ad is null, has no size, or has neither image nor
        // webp URL.
        if (mIvCapsuleHotspot == null) return;
        if (event.adList == null || event.adList.isEmpty()) {
            mIvCapsuleHotspot.setVisibility(View.GONE);
            return;
        }

        final Ads ads = event.adList.get(0);
        if (ads == null || ads.width == 0 || ads.height == 0
                || (TextUtils.isEmpty(ads.img) && TextUtils.isEmpty(ads.webpUrl))) {
            mIvCapsuleHotspot.setVisibility(View.GONE);
            return;
        }
        // Same loading rules as the hotspot: webp when present and enabled, then a .gif through
        // Glide's asGif, otherwise the plain image.
        mIvCapsuleHotspot.getLayoutParams().height = DisplayUtils.getScaledHeight(ads.width, ads.height);
        if (!TextUtils.isEmpty(ads.webpUrl) && ImageLoader.webpEnabled) {
            com.bumptech.glide.Glide.with(getActivity()).load(ads.webpUrl).into(mIvCapsuleHotspot);
        } else if (!TextUtils.isEmpty(ads.img) && ads.img.endsWith(".gif")) {
            com.bumptech.glide.Glide.with(getActivity()).asGif().load(ads.img).into(mIvCapsuleHotspot);
        } else {
            ImageLoader.with(getActivity()).load(ads.img).asBackground().into(mIvCapsuleHotspot);
        }
        mIvCapsuleHotspot.setData(ads);
        mIvCapsuleHotspot.setVisibility(View.VISIBLE);
    }

    /**
     * banner下方资源位背景
     */
    private void loadHomeIconAdsBG(AdEvent adEvent) {
        // A usable first ad shows the background; an ad without an image keeps the view visible
        // but loads nothing.
        if (adEvent.adList != null && !adEvent.adList.isEmpty() && adEvent.adList.get(0) != null) {
            mIvBackground.setVisibility(View.VISIBLE);
            Ads ads = adEvent.adList.get(0);
            if (ads == null || TextUtils.isEmpty(ads.img)) {
                return;
            }
            ImageLoader.with(getActivity()).load(ads.img).asBackground().into(mIvBackground);
        } else {
            mIvBackground.setVisibility(View.GONE);
        }
    }

    /**
     * 首页 banner下方胶囊广告
     */
    private void loadCapsuleAdsUnderBanner(AdEvent event) {
        // Any non-null first ad is shown, its height scaled from the ad's width and height; an
        // empty list or a null first ad hides the view.
        if (event.adList != null && !event.adList.isEmpty()) {
            final Ads ads = event.adList.get(0);
            if (ads == null) {
                mHotspotCapsuleAds.setVisibility(View.GONE);
                return;
            }
            mHotspotCapsuleAds.getLayoutParams().height = DisplayUtils.getScaledHeight(ads.width, ads.height);
            if (!TextUtils.isEmpty(ads.webpUrl) && ImageLoader.webpEnabled) {
                com.bumptech.glide.Glide.with(getActivity()).load(ads.webpUrl).into(mHotspotCapsuleAds);
            } else if (!TextUtils.isEmpty(ads.img) && ads.img.endsWith(".gif")) {
                com.bumptech.glide.Glide.with(getActivity()).asGif().load(ads.img).into(mHotspotCapsuleAds);
            } else {
                ImageLoader.with(getActivity()).load(ads.img).asBackground().into(mHotspotCapsuleAds);
            }
            mHotspotCapsuleAds.setData(ads);
            mHotspotCapsuleAds.setVisibility(View.VISIBLE);
        } else {
            mHotspotCapsuleAds.setVisibility(View.GONE);
        }
    }

    /**
     * 加载首页banner下方资源位
     */
    private void loadHomeIconAds(AdEvent event) {
        // The margins are recomputed from the design sizes on each event before the icons are
        // filled.
        if (mIconsRecycler == null) return;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIconsRecycler.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.getScaledHeight(SCREEN_WIDTH, HOME_ICON_TOP_MARGIN);
        layoutParams.leftMargin = DisplayUtils.getScaledHeight(SCREEN_WIDTH, HOME_ICON_LEFT_MARGIN);
        layoutParams.rightMargin = DisplayUtils.getScaledHeight(SCREEN_WIDTH, HOME_ICON_LEFT_MARGIN);
        mIconsRecycler.setLayoutParams(layoutParams);

        // With no list or fewer than ICON_COUNT ads the bundled icons are shown; otherwise only
        // the first ICON_COUNT are used, e.g. 7 ads show the first 5.
        if (event.adList == null || event.adList.size() < ICON_COUNT) {
            try {
                List<Ads> list = new Gson().fromJson(getIconAds(), new TypeToken<List<Ads>>() {
                }.getType());
                mIconsAdapter.clear();
                mIconsAdapter.addAll(list);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            mIconsRecycler.setVisibility(View.VISIBLE);
            mIconsAdapter.clear();
            mIconsAdapter.addAll(event.adList.subList(0, ICON_COUNT));
        }
    }

    private static final int ICON_COUNT = 5;

    private String getBannerAds() {
        try {
            // Returns the "beidian_10s" array from the bundled JSON as text, or an empty string
            // when reading or parsing fails.
            return new JSONObject(getAdsStrFromAssets()).getJSONArray("beidian_10s").toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    private String getIconAds() {
        try {
            // Returns the "icon_shortcuts" array from the bundled JSON as text, or an empty string
            // on failure.
            return new JSONObject(getAdsStrFromAssets()).getJSONArray("icon_shortcuts").toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getAdsStrFromAssets() {
        StringBuilder sb = new StringBuilder();
        try {
            // Lines are joined without separators, and whatever was read before a failure is
            // returned.
            InputStream is = getResources().getAssets().open("ads.json");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            isr.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * May be set after the first ads arrive; until then each call site skips the listener.
     */
    public void setAdScrollListener(AdScrollListener listener) {
        mAdScrollListener = listener;
    }

}
