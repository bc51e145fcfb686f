/*
 * Shows one category tab of the home screen: a header of banners, category icons and promotional
 * blocks, above a paged two-column product grid. The first load registers for EventBus events and
 * requests the first page. A request type is chosen from the category type, and the result
 * listener fills the header blocks only when the first page arrives, then appends products and
 * updates tracking. When each request completes, the listener ends the refresh or load-more
 * indicator and installs the span rules that put product cells two to a row. Ad pictures arrive
 * later as AdEvent messages, which are routed by category key and event type to the header views.
 */
package com.valsaro.beishop.home.home.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotations.TabTag;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.event.DialogEvent;
import com.valsaro.beishop.bdbase.extension.ImageLoaderKtKt;
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.events.TofuBlockRefreshEvent;
import com.valsaro.beishop.home.events.HomeCategoryRefreshEvent;
import com.valsaro.beishop.home.home.ads.AdsViewBinder;
import com.valsaro.beishop.home.home.adapter.CatIconsAdapter;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.listener.OnListShareButtonClickListener;
import com.valsaro.beishop.home.home.model.HomePdtList;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.model.MartTab;
import com.valsaro.beishop.home.home.model.UniqConfig;
import com.valsaro.beishop.home.home.request.GetHomeCategoryListRequest;
import com.valsaro.beishop.home.home.request.GetHomeTomorrowListRequest;
import com.valsaro.beishop.home.home.request.HomeNewArrivalListRequest;
import com.valsaro.beishop.home.home.view.BdAdsHomeLoopView;
import com.valsaro.beishop.home.home.view.HomeGridLayoutManager;
import com.valsaro.beishop.home.home.view.MommySchoolView;
import com.valsaro.beishop.home.home.view.TofuBlockView;
import com.valsaro.beishop.home.home.view.professionview.BabyInfoView;
import com.valsaro.beishop.home.home.view.professionview.DressSpecialView;
import com.valsaro.beishop.home.home.view.professionview.FashionItemView;
import com.valsaro.beishop.home.home.view.professionview.HomePageBannerImgView;
import com.valsaro.beishop.home.home.view.professionview.MekeupTodayView;
import com.valsaro.beishop.home.home.view.professionview.SecondKillView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * One instance per category tab, built from the "cat", "cat_name" and "cat_type" arguments; it
 * also receives share-button taps from list items through OnListShareButtonClickListener.
 */
@TabTag
public class HomePageFragment extends FrameFragment implements OnListShareButtonClickListener {
    /**
     * Column count of the category icon grid, so icons are laid out five per row.
     */
    public static final int CLASSIFICATION_COUNT = 5;
    /**
     * Category key: passed to the category request and ad binder, and used as the switch key when
     * routing AdEvent and matching HomeCategoryRefreshEvent.
     */
    private String mCat;
    /**
     * Display name of the tab, passed to adapters and header views and compared with the parent's
     * current tab name in the DialogEvent handler.
     */
    private String mCatName;
    /**
     * Selects the request and list type: 1 and 2 are special lists, and any other value, including
     * 0 when the argument is absent, uses the category request.
     */
    private int mCatType;
    /**
     * Bottom gap in pixels under each category icon; set in onCreate from 12dp and read by
     * iconItemDecoration at layout time.
     */
    private int mSpace;
    private HomeListAdapter mAdapter;
    private AdsViewBinder mAdsHelper;
    /**
     * The product whose share button was last tapped; overwritten on every tap.
     */
    private HomeProductModel mCurrentHomeProductModel;
    private CatIconsAdapter mIconsAdapter;
    /**
     * Extra tracking parameters shared with the PageTracker; created once in getPageListener and
     * stays null before that call, so changeAnalyseParam does nothing until then.
     */
    private Map<String, Object> mExtraMap;

    private HomePageBannerImgView mIvBanner;//导航文字 顶部banner
    private ImageView mIvIconsBg;//图标+品牌背景
    private RecyclerView mIconsRecycler;//图标列表
    private PullToRefreshRecyclerView mPtrRecyclerView;
    private HomeGridLayoutManager mLayoutManager;
    private BackToTopButton backToTopButton;
    /**
     * Pending exposure record for a result that arrived before the tracker existed;
     * getPageListener runs it once and clears it.
     */
    private Runnable mMyShowDelay = null;
    //当前页加载第几页数据
    private int mCurPage;

    private BdAdsHomeLoopView mAdsLoopView;

    private BdHotSpotImageView mIvHotSpot;//热点图
    private View mHeaderViewContainer;
    private SecondKillView mSecondKillView;

    /**
     * Created in getPageListener and null until then; the adapter page getter and
     * recordPageTrackListShow both check for null.
     */
    private PageTracker mShowListener;//商品跟踪器

    private MekeupTodayView makeupTodayView;
    private ImageView mIvTitleIcon;
    private TextView mTvTitle;
    private BabyInfoView mBabyInfoView;
    private DressSpecialView mDressSpecialView;
    private FashionItemView mFashionItemView;
    private TofuBlockView mTofuBlockView;
    private RelativeLayout mRvItemsTitleContainer;
    /**
     * Kept in step with setUserVisibleHint and read by loadAds to skip ad requests while the tab
     * is off screen.
     */
    private boolean isVisibleToUser = false;//当前Fragment是否可见
    private MommySchoolView mMommySchoolView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments must be present, or getArguments() returns null and this line throws; a
        // missing "cat_type" reads as 0 and falls to the category request.
        mCat = getArguments().getString("cat");
        mCatName = getArguments().getString("cat_name");
        mCatType = getArguments().getInt("cat_type");
        //item之间的间距
        mSpace = DisplayUtils.dp2px(12.0F);
        // The ad binder is built here, so AdEvent handling and loadAds depend on onCreate having
        // run first.
        mAdsHelper = new AdsViewBinder(getActivity(), mCat);
    }

    @Override
    public void onFirstLoadData() {
        // EventBus rejects a second registration of the same subscriber, and this method can run
        // again after onDestroyView has unregistered, so the check covers both cases.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view may not exist yet; when it does, the empty view is put in its fetching state so
        // the first display shows loading rather than an empty message.
        EmptyView emptyView = mFragmentView == null ? null : (EmptyView) mFragmentView.findViewById(com.valsaro.minebex.basesdk.R.id.frame_empty_view);
        if (emptyView != null) {
            emptyView.resetAsFetching();
        }
    }

    private void refreshData() {
        // Shared entry point for the first load, pull-to-refresh and HomeCategoryRefreshEvent; it
        // hands off to the base class's paged request.
        pageRequest();
    }

    @Override
    protected ViewTemple generateViewTemple() {

        // Template that supplies the request, adapter, layout manager, views and result listener;
        // uniqSet holds the item keys seen so far across pages for de-duplication and is cleared
        // when page 1 arrives.
        return new PageRecycleView<HomeProductModel, HomePdtList>() {
            private HashSet<String> uniqSet = new HashSet<>();

            @Override
            protected Request<HomePdtList> createPageRequest(int ptype) {
                PageRequest<HomePdtList> request;
                //1：新品 2：明日 其余：分类
                switch (mCatType) {
                    case 1:
                        request = new HomeNewArrivalListRequest();
                        break;
                    case 2:
                        request = new GetHomeTomorrowListRequest();
                        break;
                    default:
                        request = new GetHomeCategoryListRequest(mCat);
                        break;
                }
                request.setPage(ptype).setPageSize(20);
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<HomeProductModel> createRecyclerListAdapter() {
                // Only category type 2 uses the home-list layout; type 1 and all categories use
                // the category-list layout.
                HomeListAdapter.Type type = mCatType == 2 ? HomeListAdapter.Type.TYPE_HOME_LIST
                        : HomeListAdapter.Type.TYPE_CATE_LIST;
                mAdapter = new HomeListAdapter(HomePageFragment.this, type, mCatName);
                mAdapter.setShowPrice(false);
                // Maps a list item to its tracking page through the tracker, giving null while
                // getPageListener has not yet created it.
                mAdapter.setPageGetter(new Item2PageGetter() {
                    @Override
                    public Object getPage(Object item) {
                        return mShowListener != null ? mShowListener.getPage(item) : null;
                    }
                });
                return mAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Two spans: cells whose view type is a multiple of 4 take one span, and
                // everything else spans the row, as set by the lookup installed in onComplete.
                mLayoutManager = new HomeGridLayoutManager(getActivity(), 2);
                return mLayoutManager;
            }

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup group) {
                View rootView = super.createContentView(inflater, group);
                backToTopButton = rootView.findViewById(R.id.back_top);
                // A pull gesture reloads through the same refreshData path as the first load.
                mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        refreshData();
                    }
                });
                // The base view is kept in a field so code outside this template, such as the
                // DialogEvent handler, PageTracker and back-to-top button, can reach it.
                mPtrRecyclerView = mPullToRefreshRecyclerView;
                // Adds the gutters for product cells; see HomeGridItemDecoration for the left and
                // right rules.
                mPullToRefreshRecyclerView.getRefreshableView().addItemDecoration(new HomeGridItemDecoration());
                mPtrRecyclerView.setFocusableInTouchMode(true);
                mPtrRecyclerView.setFocusable(true);
                mPtrRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_base));
                return rootView;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup group) {
                // The inflated header is not attached to the parent, and every header view field
                // is assigned in this method, so the result listener and AdEvent handler assume it
                // has run.
                mHeaderViewContainer = inflater.inflate(R.layout.layout_cat_header, group, false);
                //广告条
                mAdsLoopView = (BdAdsHomeLoopView) mHeaderViewContainer.findViewById(R.id.ads_loop_view);
                //顶部背景
                mIvBanner = (HomePageBannerImgView) mHeaderViewContainer.findViewById(R.id.iv_banner);
                //分类Icon的背景
                mIvIconsBg = (ImageView) mHeaderViewContainer.findViewById(R.id.iv_icons_background);
                //分类Icon
                mIconsRecycler = (RecyclerView) mHeaderViewContainer.findViewById(R.id.rv_icons_list);
                //顶部右侧热点图
                mIvHotSpot = (BdHotSpotImageView) mHeaderViewContainer.findViewById(R.id.iv_hotspot);
                //图标区
                mIconsAdapter = new CatIconsAdapter(getActivity(), mCatName);

                mBabyInfoView = mHeaderViewContainer.findViewById(R.id.baby_info_view);

                mDressSpecialView = mHeaderViewContainer.findViewById(R.id.dress_block);

                mFashionItemView = mHeaderViewContainer.findViewById(R.id.fashion_item);

                mSecondKillView = mHeaderViewContainer.findViewById(R.id.second_kill_view);

                makeupTodayView = (MekeupTodayView) mHeaderViewContainer.findViewById(R.id.makeup_view);

                mIvTitleIcon = mHeaderViewContainer.findViewById(R.id.iv_items_title_icon);

                mTvTitle = mHeaderViewContainer.findViewById(R.id.tv_items_title);

                mRvItemsTitleContainer = mHeaderViewContainer.findViewById(R.id.rv_items_title_container);

                mTofuBlockView = mHeaderViewContainer.findViewById(R.id.tofu_block_view);

                mMommySchoolView = mHeaderViewContainer.findViewById(R.id.mommy_school_view);

                // Five columns; nested scrolling is disabled so the icon grid inside the header
                // does not take scroll gestures from the outer product list.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), CLASSIFICATION_COUNT);
                mIconsRecycler.setLayoutManager(gridLayoutManager);
                mIconsRecycler.addItemDecoration(iconItemDecoration);
                mIconsRecycler.setNestedScrollingEnabled(false);
                mIconsRecycler.setAdapter(mIconsAdapter);

                return mHeaderViewContainer;
            }

            @Override
            protected ApiRequestListener<HomePdtList> generateRequestListener() {
                return new ApiRequestListener<HomePdtList>() {

                    @Override
                    public void onSuccess(HomePdtList result) {
                        // A null result leaves the list and header unchanged.
                        if (result == null) return;//防止没有数据导致崩溃

                        // mCurrentPage is the base template's page counter; header blocks, section
                        // ranges and uniqSet are rebuilt only for page 1, and later pages only
                        // append products.
                        if (mCurrentPage == 1) {
                            //如果是第一页，则清除uniq中所有数据
                            uniqSet.clear();
                            mAdapter.clearSectionRanges();
                            //回到顶部按钮
                            backToTopButton.setBackToTop(mPtrRecyclerView, 5);
                            //小金刚
                            if (mIconsRecycler != null && mIconsAdapter != null) {
                                // The icon list is cleared in both branches, so icons from an
                                // earlier refresh never remain; the grid is hidden when the server
                                // sends none.
                                if (result.mCategoryAds != null && !result.mCategoryAds.isEmpty()) {
                                    mIconsRecycler.setVisibility(View.VISIBLE);
                                    mIconsAdapter.clear();
                                    mIconsAdapter.addAll(result.mCategoryAds);
                                } else {
                                    mIconsAdapter.clear();
                                    mIconsRecycler.setVisibility(View.GONE);
                                }
                            }

                            //items Title
                            if (result.mItemInfo != null) {
                                mRvItemsTitleContainer.setVisibility(View.VISIBLE);
                                updateItemsTitle(result.mItemInfo);
                            } else {
                                mRvItemsTitleContainer.setVisibility(View.GONE);
                            }
                            //今日推荐-美妆馆
                            if (result.mBrandAds != null && result.mBrandAds.mItems != null && !result.mBrandAds.mItems.isEmpty()) {
                                makeupTodayView.updateView(result.mBrandAds, mCatName);
                                makeupTodayView.setVisibility(View.VISIBLE);
                            } else {
                                makeupTodayView.setVisibility(View.GONE);
                            }

                            //豆腐块
                            if (result.mTofuBlocks != null) {
                                mTofuBlockView.updateView(mCatName, result.mTofuBlocks);
                            } else {
                                mTofuBlockView.setVisibility(View.GONE);
                            }

                            //妈咪课堂
                            if (result.mMommySchoolInfo != null && result.mMommySchoolInfo.getArticleList() != null
                                    && !result.mMommySchoolInfo.getArticleList().isEmpty()) {
                                mMommySchoolView.setVisibility(View.VISIBLE);
                                mMommySchoolView.updateView(mCatName, result.mMommySchoolInfo);
                            } else {
                                mMommySchoolView.setVisibility(View.GONE);
                            }

                            //顶部banner
                            if (result.mBannerInfo != null && result.mBannerInfo.mImgInfo != null) {
                                mIvBanner.setCatName(mCatName);
                                mIvBanner.setPageTrackData(result.mPageTrackData);
                                mIvBanner.updateView(result.mBannerInfo);
                            } else {
                                mIvBanner.setVisibility(View.GONE);
                            }

                            // Baby info appears only when three things hold: the server sent it,
                            // the tab is a baby tab by MartTab.isBaby, and the user is logged in.
                            if (result.mBabyInfo != null && MartTab.isBaby(mCat) && AccountManager.isLogin()) {
                                mBabyInfoView.setPageTrackData(result.mPageTrackData);
                                mBabyInfoView.setTab(mCatName);
                                mBabyInfoView.setVisibility(View.VISIBLE);
                                mBabyInfoView.updateView(result.mBabyInfo);
                            } else {
                                mBabyInfoView.setVisibility(View.GONE);
                            }

                            //秒杀
                            mSecondKillView.setPageTrackData(result.mPageTrackData);
                            mSecondKillView.setTab(mCatName);
                            mSecondKillView.setCategory(mCat);
                            mSecondKillView.updateView(result.mSecondKillInfo);

                            //更新每个item
                            mAdapter.getData().addAll(result.getMergedList());
                            loadAds();
                        }

                        // An empty or missing list ends paging; otherwise the server's has-more
                        // flag is used and the counter advances, so a full page 1 moves
                        // mCurrentPage to 2 for the next load-more request.
                        if (result.getList() == null || result.getList().isEmpty()) {
                            mHasMore = false;
                        } else {
                            mHasMore = result.mHasMore;
                            ++mCurrentPage;
                        }

                        // Loop ads key on the server's page number, not on the local counter that
                        // was just advanced.
                        if (result.mPage == 1) {
                            refreshLoopAds(result.mCategoryLoopAds);
                        }

                        // Copied after the increment; recordPageTrackListShow compares this value
                        // with 1 to pass its first-page flag.
                        mCurPage = mCurrentPage;

                        //按唯一标识去重商品
                        if (ConfigManager.getInstance().getConfig(UniqConfig.class).uniqFlagOn()) {
                            result.uniq(uniqSet);
                        }

                        //埋点数据
                        mAdapter.setPageTrackData(result.mPageTrackData);
                        // 商品item
                        mAdapter.getData().addAll(result.getList());

                        // A full data-set change is used because both the merged header entries
                        // and the products may have been appended.
                        mAdapter.notifyDataSetChanged();

                        // Without a tracker yet, the record is stored as a runnable; a newer
                        // result before getPageListener replaces it, so only the latest one is
                        // recorded.
                        if (mShowListener == null) {
                            mMyShowDelay = new Runnable() {
                                @Override
                                public void run() {
                                    recordPageTrackListShow(result);
                                }
                            };
                        } else {
                            recordPageTrackListShow(result);
                        }

                        // Sets the tracking event name from the first product's style type.
                        changeAnalyseParam(result);

                    }

                    @Override
                    public void onError(Exception e) {
                        // Errors are only logged; nothing is changed on screen here.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // A counter of 1 stops the pull-to-refresh spinner; any other value
                        // finishes the load-more footer.
                        if (mCurrentPage == 1) {
                            mPtrRecyclerView.onRefreshComplete();
                        } else {
                            mAdapter.onLoadMoreCompleted();
                        }
                        // A new span lookup is installed and the layout manager set again on every
                        // completed request.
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
                                //如果是加载更多的footerView的话，则直接占满一整列
                                if (position >= mAdapter.getItemCount()) {
                                    return mLayoutManager.getSpanCount();
                                }
                                //viewType为4的倍数的item占一列，其余占满一行
                                if (mPullToRefreshRecyclerView.getRefreshableView().getAdapter().getItemViewType(position) % 4 == 0) {
                                    return 1;
                                }
                                return mLayoutManager.getSpanCount();
                            }
                        });
                        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(mLayoutManager);
                    }
                };
            }
        };
    }

    /**
     * Reads the first product's mStyleType: 2 and 4 each select a different e_name, and any other
     * value leaves the current name. Returns early on an empty list, a null first item or a map
     * not yet created.
     */
    private void changeAnalyseParam(HomePdtList homePdtList) {
        if (homePdtList == null || homePdtList.getList() == null || homePdtList.getList().isEmpty()
                || homePdtList.getList().get(0) == null
                || mExtraMap == null) {
            return;
        }
        if (homePdtList.getList().get(0).mStyleType == 2) {
            mExtraMap.put("e_name", "\u8d5b\u9a6c\u5546\u54c1\u5217\u8868");
        } else if (homePdtList.getList().get(0).mStyleType == 4) {
            mExtraMap.put("e_name", "\u5355\u54c1\u5217\u8868");
        }
    }

    /**
     * Hides the loop ad view when the list is null or empty; otherwise it is shown and reloaded.
     */
    private void refreshLoopAds(List<Ads> list) {
        if (list != null && !list.isEmpty()) {
            mAdsLoopView.setVisibility(View.VISIBLE);
            mAdsLoopView.refreshData(list);
        } else {
            mAdsLoopView.setVisibility(View.GONE);
        }
    }


    @Override
    public Map<String, Object> emptyResources() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("text", "\u6682\u65e0" + mCatName + "\u7684\u5546\u54c1");
        return super.emptyResources();
    }

    @Override
    public void onPageAppear() {

    }

    @Override
    public void onPageDisappear() {

    }

    /**
     * Acts only for event type 1, only when the parent HomeFrameFragment's current tab name equals
     * this tab's, and only when no refresh is running. The parent must be a HomeFrameFragment, or
     * the cast throws.
     */
    public void onEventMainThread(DialogEvent event) {
        if (event.getType() == 1 && !TextUtils.isEmpty(((HomeFrameFragment) getParentFragment()).getCurrentPositionName()) && TextUtils.equals(((HomeFrameFragment) getParentFragment()).getCurrentPositionName(), mCatName) && !mPtrRecyclerView.isRefreshing()) {
            mPtrRecyclerView.getRefreshableView().smoothScrollToPosition(0);
            // The 200 ms delay gives the smooth scroll time to reach the top before the refresh
            // indicator starts.
            mPtrRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrRecyclerView.setRefreshing();
                }
            }, 200L);
        }
    }

    /**
     * Refreshes only the tab whose category key matches the event; a null event is ignored.
     */
    public void onEventMainThread(HomeCategoryRefreshEvent item) {
        if (item != null && TextUtils.equals(mCat, item.getCat()))
            refreshData();
    }

    /**
     * Reports exposure of the makeup block each time the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (makeupTodayView != null) {
            makeupTodayView.analyseListShow();
        }
    }

    /**
     * Paired with the registration in onFirstLoadData, so events stop reaching this fragment once
     * its views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Needs a tracker, a result and a non-null list; the first-page flag comes from mCurPage
     * rather than from the result.
     */
    private void recordPageTrackListShow(HomePdtList result) {
        if (mShowListener != null && result != null && result.getList() != null) {
            mShowListener.onDataLoaded(mCurPage == 1, result.mPageTrackData, result.getList());
        }
    }

    /**
     * Data must be a HomeProductModel, or the cast throws; the dialog opens only when share info
     * exists, and choosing a platform forwards to ShareUtils.
     */
    @Override
    public void onListShareButtonClick(Object data) {
        mCurrentHomeProductModel = (HomeProductModel) data;
        if (mCurrentHomeProductModel.mShareNewInfo != null) {
            new ShareDialog2(getActivity(), mCurrentHomeProductModel.mShareNewInfo, new ShareClickListener() {
                @Override
                public void onPlatformClick(SharePlatform platform) {
                    ShareUtils.shareTo(getActivity(), platform);
                }
            }).show();
        }
    }


    /**
     * Each call makes a new PageTracker over the list and replaces mShowListener, while the extra
     * map is created only once with its default router and e_name and then reused.
     */
    @Override
    public List<PageLifeCycleListener> getPageListener() {
        List<PageLifeCycleListener> list = new ArrayList<>();
        mShowListener = new PageTracker(mPtrRecyclerView);
        if (mExtraMap == null) {
            mExtraMap = new HashMap<String, Object>();
            mExtraMap.put("router", "bd/mart/home");
            mExtraMap.put("e_name", "\u5355\u54c1\u5217\u8868");
        }
        mShowListener.setExtraParams(mExtraMap);
        list.add(mShowListener);
        // Replays the exposure record stored by onSuccess while no tracker existed, then clears it
        // so it runs once.
        if (mMyShowDelay != null) {
            mMyShowDelay.run();
            mMyShowDelay = null;
        }

        // Adds the adapter's per-item trackers after the page tracker when the adapter exists and
        // returns them.
        HomeListAdapter adapter = mAdapter;
        if (adapter != null) {
            List<PageTracker> exposedlistens = adapter.getExposedItems();
            if (exposedlistens != null && list.size() > 0) {
                list.addAll(exposedlistens);
            }
        }

        return list;
    }

    /**
     * Each category key has its own event type numbers for the hotspot image, the icon background
     * and, for some keys, fashion or dress blocks; other keys or types are ignored. mCat must not
     * be null, since a switch on a null String throws NullPointerException.
     */
    public void onEventMainThread(AdEvent event) {
        switch (mCat) {
            case "makeups":
                if (event.type == 145) {
                    mAdsHelper.bindHotSpot(mIvHotSpot, event.ads);
                } else if (event.type == 152) {
                    // The first argument is true only when the icon adapter exists and holds
                    // entries.
                    mAdsHelper.bindImage(!(mIconsAdapter == null || mIconsAdapter.isEmpty()), mIvIconsBg, event.ads);
                }else if (event.type == 129){
                    mAdsHelper.bindFashion(mFashionItemView, event.ads);
                }
                break;
            case "dress":
                if (event.type == 149) {
                    mAdsHelper.bindHotSpot(mIvHotSpot, event.ads);
                } else if (event.type == 156) {
                    mAdsHelper.bindImage(!(mIconsAdapter == null || mIconsAdapter.isEmpty()), mIvIconsBg, event.ads);
                } else if (event.type == 127) {
                    // The dress block is shown only for a non-empty list whose first entry is
                    // non-null; otherwise it is hidden.
                    if (event.ads != null && !event.ads.isEmpty() && event.ads.get(0) != null) {
                        mDressSpecialView.upDateBlockView(event.ads);
                        mDressSpecialView.setVisibility(View.VISIBLE);
                    } else {
                        mDressSpecialView.setVisibility(View.GONE);
                    }
                } else if (event.type == 128) {
                    mAdsHelper.bindFashion(mFashionItemView, event.ads);
                }
                break;
            case "life":
                if (event.type == 150) {
                    mAdsHelper.bindHotSpot(mIvHotSpot, event.ads);
                } else if (event.type == 157) {
                    mAdsHelper.bindImage(!(mIconsAdapter == null || mIconsAdapter.isEmpty()), mIvIconsBg, event.ads);
                }
                break;
            case "baby":
                if (event.type == 146) {
                    mAdsHelper.bindHotSpot(mIvHotSpot, event.ads);
                } else if (event.type == 153) {
                    mAdsHelper.bindImage(!(mIconsAdapter == null || mIconsAdapter.isEmpty()), mIvIconsBg, event.ads);
                }
                break;
            case "food":
                if (event.type == 147) {
                    mAdsHelper.bindHotSpot(mIvHotSpot, event.ads);
                } else if (event.type == 154) {
                    mAdsHelper.bindImage(!(mIconsAdapter == null || mIconsAdapter.isEmpty()), mIvIconsBg, event.ads);
                }
                break;
            case "fruit":
                if (event.type == 148) {
                    mAdsHelper.bindHotSpot(mIvHotSpot, event.ads);
                } else if (event.type == 155) {
                    mAdsHelper.bindImage(!(mIconsAdapter == null || mIconsAdapter.isEmpty()), mIvIconsBg, event.ads);
                }
                break;
            case "digit":
                if (event.type == 161) {
                    mAdsHelper.bindHotSpot(mIvHotSpot, event.ads);
                } else if (event.type == 162) {
                    mAdsHelper.bindImage(!(mIconsAdapter == null || mIconsAdapter.isEmpty()), mIvIconsBg, event.ads);
                }
                break;
        }
    }

    /**
     * 记录当前Fragment是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read by loadAds; this value alone decides whether a newly loaded first page requests
        // ads.
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * Requests ads only when the fragment is not hidden, is marked visible and has a binder; it is
     * called after each first-page load, so a tab off screen at that moment requests none from
     * this path.
     */
    public void loadAds() {
        if (!isHidden() && isVisibleToUser && mAdsHelper != null) {
            mAdsHelper.requestAds();
        }
    }

    /**
     * 更新商品列表标题
     */
    private void updateItemsTitle(HomePdtList.ItemInfo info) {
        // The title text comes from the item info, and the icon is loaded through the
        // loadIconPromotion extension using the same info.
        mTvTitle.setText(info.mTitle);
        ImageLoaderKtKt.loadIconPromotion(mIvTitleIcon, info);
    }

    /**
     * Refreshes the tofu block only while it is shown.
     */
    public void onEventMainThread(TofuBlockRefreshEvent event) {
        if (mTofuBlockView != null && mTofuBlockView.getVisibility() == View.VISIBLE) {
            mTofuBlockView.refresh();
        }
    }

    /**
     * Adds mSpace under every icon cell; mSpace is read when offsets are computed, so the value
     * set in onCreate applies.
     */
    RecyclerView.ItemDecoration iconItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = mSpace;
        }
    };

    /**
     * Adapter positions are shifted by one to skip the header. Half-width cells get 6dp on the
     * outer side and 3dp on the inner side, with the side chosen by whether the cell's parity
     * matches the brand position's. For example, with brand at 4, item 6 gets left 6dp and right
     * 3dp, and item 7 gets left 3dp and right 6dp. With no brand position (-1) these insets are
     * skipped, and view type 1 gets 6dp on both sides.
     */
    public class HomeGridItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view) - 1;//去掉header的布局
            if (itemPosition < 0) return;
            int brandPosition = mAdapter.findBrandPosition();
            if (mAdapter.getItemViewType(parent.getChildAdapterPosition(view)) % 4 == 0 && brandPosition != -1) {
                if (brandPosition % 2 == 0 && itemPosition % 2 == 0 || brandPosition % 2 != 0 && itemPosition % 2 != 0) {
                    outRect.right = DisplayUtils.dp2px(3.0F);
                    outRect.left = DisplayUtils.dp2px(6.0F);
                } else {
                    outRect.left = DisplayUtils.dp2px(3.0F);
                    outRect.right = DisplayUtils.dp2px(6.0F);
                }
            }
            if (mAdapter.getItemViewType(parent.getChildAdapterPosition(view)) == 1) {
                outRect.right = DisplayUtils.dp2px(6.0F);
                outRect.left = DisplayUtils.dp2px(6.0F);
            }
        }
    }
}
