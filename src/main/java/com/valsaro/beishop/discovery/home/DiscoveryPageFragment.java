/*
 * Shows one tab of a discovery feed as a pull-to-refresh, two-column staggered grid, and keeps an
 * extra copy of the category tab row pinned above the list. generateViewTemple supplies the list
 * pieces, and each response flows into handleResult. For the first page, handleResult clears the
 * adapter, sets columns and spacing for the reported tab, updates the ad header and adds a
 * "cat_tab" row; it then appends de-duplicated items. Scroll listeners show or hide the pinned
 * copy, which is built from the adapter into mStickyHeader. EventBus events drive refreshes, tab
 * switches, unread dots, like counts and deletions, and PageTracker records exposure.
 */
package com.valsaro.beishop.discovery.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotations.TabTag;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.beishop.home.home.view.BdAdsHomeLoopView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.event.DialogEvent;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.bdbase.multitype.core.OnDataParser;
import com.valsaro.beishop.discovery.CatItemProvider;
import com.valsaro.beishop.discovery.LiveItemProvider;
import com.valsaro.beishop.discovery.LiveTitleProvider;
import com.valsaro.beishop.discovery.PageStaggeredSpacesItemDecoration;
import com.valsaro.beishop.discovery.PostItemProvider;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.TopicItemProvider;
import com.valsaro.beishop.discovery.TrialItemProvider;
import com.valsaro.beishop.discovery.detail.support.PostDeletedEvent;
import com.valsaro.beishop.discovery.detail.utils.CollectionUtils;
import com.valsaro.beishop.discovery.detail.utils.TextCountUtils;
import com.valsaro.beishop.discovery.home.event.TabTypeChangedEvent;
import com.valsaro.beishop.discovery.home.event.StickyHeaderVisibilityEvent;
import com.valsaro.beishop.discovery.home.event.PageResumeEvent;
import com.valsaro.beishop.discovery.home.event.LikeStatusChangedEvent;
import com.valsaro.beishop.discovery.home.event.SameTabRefreshEvent;
import com.valsaro.beishop.discovery.home.event.FeedScrollDirectionEvent;
import com.valsaro.beishop.discovery.home.event.UnReadPointMap;
import com.valsaro.beishop.discovery.home.event.DiscoveryUserInfoEvent;
import com.valsaro.beishop.discovery.home.event.BackToTopVisibilityEvent;
import com.valsaro.beishop.discovery.home.event.FeedLoadErrorEvent;
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO;
import com.valsaro.beishop.discovery.home.model.DiscoveryHomeDTO.FeedItem;
import com.valsaro.beishop.discovery.home.model.UnReadPointListResult;
import com.valsaro.beishop.discovery.home.request.GetHomeResultRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TabTag
public class DiscoveryPageFragment extends DiscoveryBaseFragment {

    /**
     * Public marker value; nothing in this class reads it.
     */
    public static final int IS_STICKY = -102;
    private static final int TYPE_TOPIC = 10;
    private static final int TYPE_LIVE = 19;
    /**
     * Static, so every instance of this fragment shares one value. It is seeded from the first
     * middle tab's desc only while it is empty, overwritten on each category tap, and sent as
     * "sub_tab" in the exposure parameters.
     */
    public static String tabDesc;
    public LiveTitleProvider mLiveTitleProvider;
    /**
     * Tab key to unread data. It is the same map object delivered by UnReadPointMap, so entries
     * removed on a tab tap also leave that object.
     */
    public Map<String, UnReadPointListResult.DataBean> tracePointMap;
    /**
     * Exposure report deferred by handleResult when no PageTracker exists yet; getPageListener
     * runs it once and clears it.
     */
    Runnable mMyShowDelay = null;
    MultiTypeAdapter mAdapter;
    /**
     * Pinned copy of the category row, created from the adapter inside mStickyHeader. It is never
     * part of the RecyclerView itself, and onDestroyView drops it so a new view builds a fresh
     * one.
     */
    RecyclerView.ViewHolder mViewHolder;
    PageTracker mPostListShowListener;
    PullToRefreshRecyclerView mPtrRecyclerView;
    RelativeLayout mStickyHeader;
    TextView mTvTip;
    /**
     * Vertical offset of the update tip. It is reset to 0 when the tip appears and moved opposite
     * to scrolling so the tip travels with the content.
     */
    int mToastTranslationY;
    public PostItemProvider mPostItemProvider;
    public CatItemProvider mCatItemProvider;
    public LiveItemProvider mLiveItemProvider;
    public TopicItemProvider mTopicItemProvider;
    public TrialItemProvider mTrialItemProvider;
    /**
     * Tab reported by the last first-page response. tabType is the tab asked for, and the two can
     * differ.
     */
    int currentTab;
    StaggeredGridLayoutManager mLayoutManager;
    /**
     * Adapter position of the last sticky row seen at the top of the grid; the pinned copy is
     * rebound from this position.
     */
    int mLastPosition;
    /**
     * Set when a home refresh starts from a DialogEvent, so that the next first-page response does
     * not post SameTabRefreshEvent.
     */
    boolean fromHomeRefresh;
    /**
     * Two spacing decorations that are reused for every response. handleResult removes both and
     * then re-adds at most one, so they never stack.
     */
    PageStaggeredSpacesItemDecoration itemDecoration12 = new PageStaggeredSpacesItemDecoration(DisplayUtils.dp2px(12.0F), DisplayUtils.dp2px(9.0F));
    PageStaggeredSpacesItemDecoration itemDecoration9 = new PageStaggeredSpacesItemDecoration(DisplayUtils.dp2px(9.0F), DisplayUtils.dp2px(9.0F));
    int tabType;
    String tabName;
    /**
     * Tab index from the arguments, sent in BackToTopVisibilityEvent so listeners can tell which
     * page fired.
     */
    int mIndex;
    /**
     * Page number of the response just handled, kept because handleResult has already advanced
     * mCurrentPage by then.
     */
    int mCurPage;
    View mHeaderView;
    View mViewSpace;
    View mLoopCardView;
    BdAdsHomeLoopView mLooperView;
    /**
     * Hides the update tip; showUpdateToast schedules it 1000 ms after showing the tip.
     */
    private Runnable mCancelUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            removeTvTipCallbacks();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: index 0, tabType 0, no tab name, and
        // not the default tab.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        mIndex = args.getInt("index", 0);
        tabType = args.getInt("tabType", 0);
        tabName = args.getString("tabName");
        isDefaultPosition = args.getBoolean("isDefaultTab", false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility flag is stored before fetching, so fetchData and later showUpdateToast
        // calls see the new state.
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            fetchData();
        }
        // 离开时移除提示toast
        if (!isVisibleToUser) {
            removeTvTipCallbacks();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered guard keeps a re-created activity from registering the same subscriber
        // twice; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts with the back-to-top state hidden for this index. The last argument is false
        // here, while the button's own listener sends true.
        EventBus.getDefault().post(new BackToTopVisibilityEvent(false, mIndex, false));
        mIsViewInitiated = true;
        // The data flag is cleared before fetchData, the same order used on a tab type change, so
        // this fetch runs as a fresh load.
        mIsDataInitiated = false;
        fetchData();
        isFirstLoad = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends the exposure gathered so far before the page leaves the screen; reportAllListShow
        // may also create the tracker first.
        reportAllListShow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsDataInitiated = false;
        mViewHolder = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // PageResumeEvent goes out only when the view exists and this tab is the visible one, so
        // hidden pages in a pager stay quiet.
        if (mIsViewInitiated && mIsVisibleToUser) {
            EventBus.getDefault().post(new PageResumeEvent());
        }
    }

    public void onEventMainThread(DialogEvent event) {
        // Only dialog type 6 starts a refresh here. It is ignored when this page is hidden or a
        // pull refresh is already running.
        if (event.getType() == 6) {
            if (!mIsVisibleToUser || mPtrRecyclerView.isRefreshing()) {
                return;
            }
            RecyclerView refreshableView = mPtrRecyclerView.getRefreshableView();
            // A cancelable event scrolls smoothly to the top; otherwise the list jumps there.
            if (event.isCancelable()) {
                refreshableView.smoothScrollToPosition(0);
            } else {
                refreshableView.scrollToPosition(0);
            }
            // The refresh starts 200 ms later, after the scroll has begun.
            mPtrRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrRecyclerView.setRefreshing();
                }
            }, 200);
            fromHomeRefresh = true;
        }
    }

    @Override
    protected ViewTemple generateViewTemple() {
        return new PageRecycleView<FeedItem, DiscoveryHomeDTO>() {

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup container) {
                // The base content view is built first and then placed inside
                // discovery_fragment_page's fl_content. The sticky header container therefore sits
                // outside the scrolling list.
                ViewGroup viewGroup = (ViewGroup) super.createContentView(inflater, container);
                BackToTopButton backToTopButton = viewGroup.findViewById(R.id.back_top);
                backToTopButton.setBackToTop(mPullToRefreshRecyclerView, 10);
                backToTopButton.setOnShowListener(new BackToTopButton.OnShowListener() {

                    @Override
                    public void onShow() {
                        EventBus.getDefault().post(new BackToTopVisibilityEvent(true, mIndex, true));
                    }

                    @Override
                    public void onHide() {
                        EventBus.getDefault().post(new BackToTopVisibilityEvent(false, mIndex, true));
                    }
                });
                // Later code uses mPtrRecyclerView, including refresh handling, the tracker and
                // DialogEvent, so this view must be created before any of it runs.
                mPtrRecyclerView = mPullToRefreshRecyclerView;

                View rootView = inflater.inflate(R.layout.discovery_fragment_page, null, false);
                FrameLayout flContent = rootView.findViewById(R.id.fl_content);
                flContent.addView(viewGroup);
                mStickyHeader = rootView.findViewById(R.id.fl_stickyHeader);
                // The update tip is attached to the list's own view group, not to the outer root
                // returned below.
                mTvTip = DiscoveryFrameFragment.addToastToRootView(viewGroup, getActivity());
                return rootView;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // The ad loop, its card and the spacer are cached so handleResult can switch
                // between card and spacer on each first-page response.
                mHeaderView = inflater.inflate(R.layout.discovery_home_page_header, container, false);
                mLooperView = mHeaderView.findViewById(R.id.ad_looper);
                mLoopCardView = mHeaderView.findViewById(R.id.ad_looper_card);
                mViewSpace = mHeaderView.findViewById(R.id.view_space);
                return mHeaderView;
            }

            @Override
            protected Request<DiscoveryHomeDTO> createPageRequest(int page) {
                GetHomeResultRequest countRequest = new GetHomeResultRequest();
                // The page argument is not used. The request reads mCurrentPage, which handleResult
                // advances after each valid response.
                countRequest.setTab(tabType).setPage(mCurrentPage);
                return countRequest;
            }

            @Override
            protected PageRecyclerViewAdapter createRecyclerListAdapter() {
                // Each register call ties a FeedItem type string to a provider and to a parser
                // that picks the matching model out of the item. For example, a "post" item is
                // shown from its post field.
                mAdapter = new MultiTypeAdapter(getContext());
                mPostItemProvider = new PostItemProvider(tabName, "发现社区首页_内容点击", true);
                mAdapter.register("post", mPostItemProvider, new OnDataParser<FeedItem>() {
                    @Override
                    public MineBexBaseModel parse(FeedItem data) {
                        return data.post;
                    }
                });
                mTopicItemProvider = new TopicItemProvider(tabName, "发现社区首页_内容点击", 0);
                mAdapter.register("topic", mTopicItemProvider, new OnDataParser<FeedItem>() {
                    @Override
                    public MineBexBaseModel parse(FeedItem data) {
                        return data.topic;
                    }
                });
                mTrialItemProvider = new TrialItemProvider(tabName, "发现社区首页_内容点击", 0);
                mAdapter.register("trial", mTrialItemProvider, new OnDataParser<FeedItem>() {
                    @Override
                    public MineBexBaseModel parse(FeedItem data) {
                        return data.trial;
                    }
                });
                mLiveItemProvider = new LiveItemProvider(tabName, "", 0);
                mAdapter.register("live", mLiveItemProvider, new OnDataParser<FeedItem>() {
                    @Override
                    public MineBexBaseModel parse(FeedItem data) {
                        return data.live;
                    }
                });
                mLiveTitleProvider = new LiveTitleProvider(tabName, "", 0);
                mAdapter.register("sub_title", mLiveTitleProvider, new OnDataParser<FeedItem>() {
                    @Override
                    public MineBexBaseModel parse(FeedItem data) {
                        return data.sub_title;
                    }
                });
                // The category row's parser returns the whole FeedItem, because handleResult puts
                // the tab list itself on a FeedItem whose type is "cat_tab".
                mCatItemProvider = new CatItemProvider();
                mCatItemProvider.setTabCallBack(new CatItemProvider.OnSelectTabCallBack() {
                    @Override
                    public void onTabSelected(String tab, String tabdesc) {
                        // Switching category changes the requested tab, scrolls to the row just
                        // below the ad header, reports exposure for the old tab, and reloads.
                        // Position 1 is used while the ad loop view is not GONE, because the
                        // header then takes position 0; otherwise position 0 is used.
                        tabType = Integer.valueOf(tab);
                        int position = 0;
                        if (mLooperView.getVisibility() != View.GONE) {
                            position = 1;
                        }
                        mLayoutManager.scrollToPosition(position);
                        BdUtils.trackClickEvent(new Object[]{"e_name", "发现社区首页_分类tab点击", "tab", tabdesc});
                        reportAllListShow();
                        tabDesc = tabdesc;
                        reload();
                        // Tapping a tab that has unread data hides its dot and removes its key, so
                        // a later changeTabDotShow does not show the dot again.
                        if (tracePointMap != null && tracePointMap.keySet().contains(tab)) {
                            mCatItemProvider.updateTabDot(DisplayUtils.parseInt(tab), false);
                            tracePointMap.remove(tab);
                        }
                    }
                });
                mCatItemProvider.setDataLoadCallBack(new CatItemProvider.OnDataLoadCallBack() {
                    @Override
                    public void onDataLoaded() {
                        // Dots are reapplied once the category row has its data, because the
                        // unread map may arrive before the row exists.
                        changeTabDotShow();
                    }
                });
                mAdapter.register("cat_tab", mCatItemProvider, new OnDataParser<FeedItem>() {
                    @Override
                    public MineBexBaseModel parse(FeedItem data) {
                        return data;
                    }
                });
                mAdapter.setPreloadOffset(5);

                mAdapter.setPageGetter(new Item2PageGetter() {
                    @Override
                    public Object getPage(Object item) {
                        // Item-to-page lookup goes through the tracker. It returns null until
                        // getPageListener has created the tracker.
                        if (mPostListShowListener != null) {
                            return mPostListShowListener.getPage(item);
                        }
                        return null;
                    }
                });

                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        // Clears the cached span of each item whenever the scroll state changes.
                        // With GAP_HANDLING_NONE the layout manager does not rebalance gaps by
                        // itself.
                        mLayoutManager.invalidateSpanAssignments();
                    }
                });
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // Each nonzero vertical scroll posts its direction: true for dy > 0 and
                        // false for dy < 0.
                        if (dy > 0) {
                            EventBus.getDefault().post(new FeedScrollDirectionEvent(true));
                        } else if (dy < 0) {
                            EventBus.getDefault().post(new FeedScrollDirectionEvent(false));
                        }
                        if (mTvTip != null
                                && mTvTip.getVisibility() == View.VISIBLE) {
                            if (dy != 0) {
                                // For example, after the tip appears at 0, scrolling by dy 30
                                // moves it to -30, and a following dy of -10 brings it to -20.
                                mToastTranslationY = mToastTranslationY - dy;
                                mTvTip.setTranslationY(mToastTranslationY);
                            }
                        }
                    }
                });

                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // An array of two slots is enough for both one and two spans; first[0] is
                        // the first visible position in span 0.
                        int[] positions = new int[2];
                        int[] first = mLayoutManager.findFirstVisibleItemPositions(positions);
                        if (first == null) {
                            return;
                        }
                        int firstPosition = first[0];
                        if (mAdapter.getItems().size() == 0) {
                            return;
                        }
                        // When the top of the grid moves above the sticky row, for example
                        // mLastPosition 3 and firstPosition 2, the pinned copy is hidden. When the
                        // top is at or below that row, the copy is shown again and rebound from
                        // mLastPosition.
                        if (mLastPosition > firstPosition) {
                            if (mViewHolder != null && mViewHolder.itemView.getVisibility() == View.VISIBLE) {
                                mViewHolder.itemView.setVisibility(View.GONE);
                                EventBus.getDefault().post(new StickyHeaderVisibilityEvent(false));
                            }
                        } else {
                            if (mViewHolder != null && mViewHolder.itemView.getVisibility() == View.GONE) {
                                mViewHolder.itemView.setVisibility(View.VISIBLE);
                                mAdapter.onBindViewHolder(mViewHolder, mLastPosition);
                                EventBus.getDefault().post(new StickyHeaderVisibilityEvent(true));
                            }
                        }
                        // From here on, the code runs only when the first visible holder
                        // implements StickyHeader and reports isSticky as true.
                        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(firstPosition);
                        if (!(holder instanceof StickyHeader)) {
                            return;
                        }
                        StickyHeader stickyHeader = (StickyHeader) holder;
                        if (!stickyHeader.isSticky()) {
                            return;
                        }
                        mLastPosition = firstPosition;
                        int viewType;
                        // The pinned holder is created only once per view, with mStickyHeader as
                        // its parent and the sticky row's view type. After that it is only shown,
                        // hidden and rebound.
                        if (mViewHolder == null) {
                            viewType = mAdapter.getItemViewType(firstPosition);
                            mViewHolder = mAdapter.onCreateViewHolder(mStickyHeader, viewType);
                            RelativeLayout.LayoutParams tagViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            mViewHolder.itemView.setLayoutParams(tagViewParams);
                            mStickyHeader.addView(mViewHolder.itemView);
                            mViewHolder.itemView.setVisibility(View.VISIBLE);
                            // The opaque background keeps items scrolling underneath from showing
                            // through the pinned row.
                            mViewHolder.itemView.setBackgroundColor(Color.parseColor("#FCFCFC"));
                            mAdapter.onBindViewHolder(mViewHolder, mLastPosition);
                            EventBus.getDefault().post(new StickyHeaderVisibilityEvent(true));
                        }
                    }
                });
                return mAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // 创建两列瀑布流布局管理器
                mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                // Gap handling is off, so scrolling does not move items between spans; the state
                // listener above clears span assignments instead.
                mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                return mLayoutManager;
            }

            @Override
            protected ApiRequestListener<DiscoveryHomeDTO> generateRequestListener() {
                return new ApiRequestListener() {
                    // Set after the first response that handleResult accepts, so that a failed
                    // request does not show the empty layout.
                    private boolean hasData;

                    @Override
                    public void onSuccess(Object obj) {
                        DiscoveryHomeDTO model = (DiscoveryHomeDTO) obj;
                        handleResult(model);
                    }

                    @Override
                    public void onComplete() {
                        // Page 1 came from a refresh, so the pull indicator is closed; any other
                        // page ends the adapter's load-more state.
                        if (mRequestPage == 1) {
                            mPtrRecyclerView.onRefreshComplete();
                        } else {
                            mAdapter.onLoadMoreCompleted();
                        }
                        dismissLoadingDialog();
                        // 在onComplete中，展示空布局，保证是数据刷新完成之后
                        // 引入hasData，保证网络异常不展示空布局
                        if (hasData && mAdapter.getItems().isEmpty()) {
                            // The empty view's click handler reloads the feed.
                            mEmptyView.resetAsEmpty(R.drawable.img_common_empty
                                    , R.string.discovery_home_empty_tip
                                    , -1
                                    , new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            reload();
                                        }
                                    });
                        }
                    }

                    public void handleResult(DiscoveryHomeDTO model) {
                        // A null response or one that is not a ListModel changes nothing: hasData,
                        // the page counter and the list all stay as they were.
                        if (null == model || !(model instanceof ListModel)) {
                            return;
                        }
                        hasData = true;
                        int oldTab = currentTab;
                        currentTab = DisplayUtils.parseInt(model.currentTab);
                        // Only the first page resets the list, the tip, the user info, the header
                        // ads, the column layout and the category row; later pages only append.
                        if (mCurrentPage == 1) {
                            mAdapter.clear();
                            showUpdateToast(model.updateCount);
                            EventBus.getDefault().post(new DiscoveryUserInfoEvent(model.user));
                            // SameTabRefreshEvent is posted only when the reported tab did not
                            // change and the refresh was not started by a DialogEvent. For
                            // example, with currentTab 0 before and "0" returned from a pull
                            // refresh, the event is posted. Either way, fromHomeRefresh is
                            // cleared.
                            if (oldTab != currentTab || fromHomeRefresh) {
                                fromHomeRefresh = false;
                            } else {
                                EventBus.getDefault().post(new SameTabRefreshEvent());
                                fromHomeRefresh = false;
                            }
                            if (model.adsInfo != null && !model.adsInfo.isEmpty()) {
                                mLoopCardView.setVisibility(View.VISIBLE);
                                mViewSpace.setVisibility(View.GONE);
                            } else {
                                mLoopCardView.setVisibility(View.GONE);
                                mViewSpace.setVisibility(View.VISIBLE);
                            }
                            mLooperView.refreshData(model.adsInfo);
                            // Tab 10 uses one column with mode 1 and the 12 dp decoration, tab 19
                            // uses one column with live type 3 and no decoration, and any other
                            // tab uses two columns with mode 0 and the 9 dp decoration.
                            if (DisplayUtils.parseInt(model.currentTab) == TYPE_TOPIC) {
                                mLayoutManager.setSpanCount(1);
                                mTopicItemProvider.setMode(1);
                                mRecyclerView.removeItemDecoration(itemDecoration9);
                                mRecyclerView.removeItemDecoration(itemDecoration12);
                                mRecyclerView.addItemDecoration(itemDecoration12);
                            } else if (DisplayUtils.parseInt(model.currentTab) == TYPE_LIVE) {
                                mLayoutManager.setSpanCount(1);
                                mLiveItemProvider.setType(3);
                                mRecyclerView.removeItemDecoration(itemDecoration9);
                                mRecyclerView.removeItemDecoration(itemDecoration12);
                            } else {
                                mLayoutManager.setSpanCount(2);
                                mTopicItemProvider.setMode(0);
                                mRecyclerView.removeItemDecoration(itemDecoration9);
                                mRecyclerView.removeItemDecoration(itemDecoration12);
                                mRecyclerView.addItemDecoration(itemDecoration9);
                            }
                            // The category row is added after clear and before the new items, so
                            // it is the first list item after the header.
                            if (model.middleTabConfigs != null && !model.middleTabConfigs.isEmpty()) {
                                if (TextUtils.isEmpty(tabDesc)) {
                                    tabDesc = model.middleTabConfigs.get(0).desc;
                                }
                                FeedItem selectTab = new FeedItem();
                                selectTab.type = "cat_tab";
                                selectTab.tab = model.middleTabConfigs;
                                mAdapter.getItems().add(selectTab);
                            }
                            mCatItemProvider.setSelectedTab(model.currentTab);
                        }
                        mHasMore = model.hasMore;
                        // For example, on the first response mCurPage becomes 1 and mCurrentPage
                        // becomes 2, so the next request asks for page 2 and the exposure report
                        // marks this batch as the first page.
                        mCurPage = mCurrentPage;
                        ++mCurrentPage;
                        mPostItemProvider.setPageTrackData(model.pageTrackData);
                        mTopicItemProvider.setPageTrackData(model.pageTrackData);
                        mTrialItemProvider.setPageTrackData(model.pageTrackData);
                        // Items are added and then the whole adapter is redrawn with one
                        // notifyDataSetChanged.
                        insertAndUniqueNewData(model.getList());
                        mAdapter.notifyDataSetChanged();
                        // With no tracker yet, the report is wrapped in a runnable that captures
                        // this model. getPageListener runs it after creating the tracker.
                        if (mPostListShowListener == null) {
                            mMyShowDelay = new Runnable() {
                                @Override
                                public void run() {
                                    recordPageTrackListShow(model);
                                }
                            };
                        } else {
                            recordPageTrackListShow(model);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        EventBus.getDefault().post(new FeedLoadErrorEvent(false));
                    }
                };
            }
        };
    }

    final void changeTabDotShow() {
        if (tracePointMap != null) {
            for (Map.Entry<String, UnReadPointListResult.DataBean> entry : tracePointMap.entrySet()) {
                // A dot is shown only when the entry has a value with unReadCount above 0; a null
                // value or a zero count hides it.
                mCatItemProvider.updateTabDot(DisplayUtils.parseInt(entry.getKey()), (entry.getValue() != null && entry.getValue().unReadCount > 0));
            }
        }
    }

    public void onEventMainThread(TabTypeChangedEvent value) {
        if (value == null) {
            return;
        }
        int count = value.tabType;
        // Only a different tab type triggers a fetch, with the data flag cleared first; repeating
        // the current type does nothing.
        if (tabType != count) {
            tabType = count;
            mIsDataInitiated = false;
            fetchData();
        }
    }

    public void onEventMainThread(UnReadPointMap map) {
        tracePointMap = map.dataMap;
        changeTabDotShow();
    }

    public void insertAndUniqueNewData(List<FeedItem> newDatas) {
        // A null or empty batch leaves the list unchanged.
        if (newDatas == null || newDatas.isEmpty()) {
            return;
        }
        int length = newDatas.size();
        for (int i = 0; i < length; i++) {
            // Duplicates are found with List.contains, so FeedItem.equals decides. The check
            // covers items already shown and items added earlier in the same batch, and the cost
            // grows with list length times batch size.
            if (mAdapter.getItems().contains(newDatas.get(i))) {
                continue;
            }
            mAdapter.getItems().add(newDatas.get(i));
        }
    }


    public View getTabView() {
        // Returns null until a sticky row has scrolled to the top at least once in the current
        // view.
        return mViewHolder != null ? mViewHolder.itemView : null;
    }

    public void onEventMainThread(LikeStatusChangedEvent state) {
        // Only bizType 1 updates like state in this feed.
        if (state.bizType == 1) {
            updateLikeStatus(state.targetId, state.liked);
        }
    }

    public void onEventMainThread(PostDeletedEvent value) {
        if (mAdapter == null || CollectionUtils.isEmpty(mAdapter.getItems())) {
            return;
        }
        // Ids of 0 or below are ignored. The loop does not stop at a match, so if several posts
        // share the id, only the last one is removed.
        if (value.value > 0) {
            int position = -1;
            int size = mAdapter.getItems().size();
            for (int i = 0; i < size; ++i) {
                Object object = mAdapter.getItems().get(i);
                if (object instanceof FeedItem && ((FeedItem) object).post != null) {
                    DiscoveryHomeDTO.PostDTO post = ((FeedItem) object).post;
                    if (post.postId == value.value) {
                        position = i;
                    }
                }
            }
            if (position != -1) {
                mAdapter.removeItem(position);
            }
        }
    }

    // 更新点赞状态
    public void updateLikeStatus(int postId, boolean like) {
        // Every post item with a matching id is updated, and each match redraws the whole adapter.
        List<FeedItem> items = mAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            FeedItem item = items.get(i);
            if (TextUtils.equals(item.type, "post") && item.post.postId == postId) {
                if (like) {
                    item.post.liked = 1;
                    // likeCount is text: a plain number changes by one, for example "12" becomes
                    // "13" on a like and "11" on an unlike; an empty one counts as 0 and a
                    // shortened one ("1.2万") stays as it is.
                    item.post.likeCount = TextCountUtils.incrementCount(item.post.likeCount);
                } else {
                    item.post.liked = 0;
                    item.post.likeCount = TextCountUtils.decrementCount(item.post.likeCount);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    final void recordPageTrackListShow(DiscoveryHomeDTO model) {
        if (mPostListShowListener != null
                && model != null && model.getList() != null) {
            // The first-page flag comes from mCurPage, the page that was just handled, not from
            // mCurrentPage.
            mPostListShowListener.onDataLoaded(mCurPage == 1, model.pageTrackData, model.getList());
        }

    }

    @Override
    public List<PageLifeCycleListener> getPageListener() {
        // The tracker is created once and reused, but its extra parameters are rebuilt on every
        // call from the current tab and tabDesc.
        List<PageLifeCycleListener> listeners = new ArrayList<>();
        if (mPostListShowListener == null) {
            mPostListShowListener = new PageTracker(mPtrRecyclerView);
        }
        Map<String, String> baseParams = new HashMap<>();
        // Tab 10 reports the topic list exposure event; every other tab reports content exposure.
        if (currentTab != TYPE_TOPIC) {
            baseParams.put("e_name", "发现社区首页_内容曝光");
        } else {
            baseParams.put("e_name", "话题tab_话题列表曝光");
        }
        baseParams.put("router", "bd/discovery/home");
        baseParams.put("sub_tab", tabDesc);
        baseParams.put("tab", "推荐tab");
        mPostListShowListener.setExtraParams(baseParams);
        listeners.add(mPostListShowListener);
        // Calling this method also flushes a report deferred by handleResult, so reportAllListShow
        // and the page framework can both trigger it.
        if (mMyShowDelay != null) {
            mMyShowDelay.run();
            mMyShowDelay = null;
        }
        return listeners;
    }

    public void onEventMainThread(FeedTab item) {
        // Only the key "page" triggers an exposure report.
        if (TextUtils.equals(item.key, "page")) {
            reportAllListShow();
        }
    }

    final void reportAllListShow() {
        // Goes through getPageListener, so reporting may create the tracker and flush a deferred
        // report before reportShow runs.
        List<PageLifeCycleListener> listeners = getPageListener();
        for (PageLifeCycleListener listener : listeners) {
            if (listener != null
                    && listener instanceof PageTracker) {
                ((PageTracker) listener).reportShow();
            }
        }
    }

    private void showTopicTabRedPointIfNeed() {
        // Sets the dot on the topic tab only while another tab is current.
        if (currentTab != TYPE_TOPIC) {
            mCatItemProvider.updateTabDot(TYPE_TOPIC, true);
        }
    }

    public void showUpdateToast(String tip) {
        // The tip exists only after createContentView, so earlier calls do nothing.
        if (mTvTip == null) {
            return;
        }
        // The tip is shown only while this page is visible and the text is not empty; otherwise
        // any pending hide is cancelled and the tip is hidden now.
        if (mIsVisibleToUser && !TextUtils.isEmpty(tip)) {
            try {
                mTvTip.setText(tip);
                mToastTranslationY = 0;
                mTvTip.setTranslationY(mToastTranslationY);
                mTvTip.setVisibility(View.VISIBLE);
                // The tip hides itself after 1000 ms through mCancelUpdateRunnable, unless the
                // page is left first.
                mTvTip.postDelayed(mCancelUpdateRunnable, 1000);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            removeTvTipCallbacks();
        }
    }

    // 移除异步逻辑
    private void removeTvTipCallbacks() {
        if (mTvTip == null) {
            return;
        }
        // The pending hide is removed before hiding, so a stale callback does not act on a tip
        // shown again later.
        mTvTip.removeCallbacks(mCancelUpdateRunnable);
        mTvTip.setVisibility(View.GONE);
    }
}
