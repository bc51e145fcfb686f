/*
 * Shows one tab of an order list: a pull-to-refresh list of order cells built by a shared hot-plug
 * cell engine, followed by recommended products, with an optional ad header and an empty view. A
 * BdOrderListPresenter does the loading and reports back through the ICallbackView methods (the
 * updateBody overloads, onReqStart, onReqSuccess, onReqError, onReqComplete), while the host
 * activity supplies tab and hide-mode state through OnFragmentListener. Most reloads come from
 * EventBus events handled between onCreateView and onDestroyView, each calling loadOrderList with
 * the current hide mode and the filter kept in indicatorType. Lifecycle order matters: arguments
 * and the presenter are set up in onCreate, the views the callbacks touch exist from
 * onViewCreated, and the first load and ad request start in onActivityCreated. A separate chain
 * fetches return reasons, shows a dialog, submits the chosen reason and then refreshes the message
 * badge.
 */
package com.valsaro.minebex.beidian.orderlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dovar.dtoast.DToast;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdRequest;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.ListShowTracker;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotations.TabTag;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.event.HideModeEvent;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.dialog.TradeCancelDialog;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.order.event.TradeOperateEvent;
import com.valsaro.minebex.order.adapter.DelegateTradeAdapter;
import com.valsaro.minebex.order.adapter.OrderListAdapter;
import com.valsaro.minebex.order.hotpotui.assembly.CellDividerComposer;
import com.valsaro.minebex.order.hotpotui.assembly.OrderCellFactory;
import com.valsaro.minebex.order.hotpotui.assembly.OrderListParser;
import com.valsaro.minebex.order.hotpotui.cell.OrderCommentEmptyCell;
import com.valsaro.minebex.order.hotpotui.detail.event.IndicatorEvent;
import com.valsaro.minebex.order.model.OrderListModel;
import com.valsaro.minebex.order.model.TurnBackReason;
import com.valsaro.minebex.order.model.TurnBackReasonList;
import com.valsaro.minebex.order.request.GetTurnBackReasonRequest;
import com.valsaro.minebex.order.request.TurnBackTradeRequest;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.TradeBuyMoreHelper;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.event.MessageEvent;
import com.valsaro.beishop.bdbase.event.TabEvent;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.beishop.bdbase.request.GetBeidianMessageBadgeRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for a single order tab, created through newInstance so that onCreate finds its
 * arguments; the host activity decides which tab is current.
 */
@TabTag
public class BdOrderListFragment extends BaseFragment implements BdOrderListPresenter.ICallbackView {
    /**
     * Static, so one engine is built by the first instance's onCreate and then shared by every
     * instance of this fragment, including those on other tabs.
     */
    private static HBHotPlugEngine mHotPlugUI;

    protected EmptyView mEmptyViewHeader;
    private DelegateTradeAdapter mOrderListWrapperAdapter;
    protected EmptyView mEmptyView;
    protected ListView mOrderListView;
    private View mFooterContainer;
    protected AutoLoadMoreListView mAutoLoadMoreListView;
    private BdOrderListPresenter mPresenter;
    private int mOrderType;
    private int mHideMode;
    private String mSource;
    private String mSubSource;
    private LinearLayout mAdsHeaderLayout;
    private ListShowTracker mProductListShowListener;
    private TextView mTxtFooterTip;
    /**
     * Set by the "xuyujian_refresh_event" string event and cleared in onResume, so that refresh
     * waits until the fragment is resumed.
     */
    private boolean xuyujian_refresh_req_happend = false;
    /**
     * True only between onResume and onPause; TradeOperateEvent handling requires it, so a paused
     * tab opens no return-reason dialog.
     */
    private boolean mIsFragmentVisiable = false;
    //筛选条件
    private String indicatorType;
    /**
     * Shown only while the list adapter reports empty; it holds the copy of the ad built by
     * showEmptyViewTopAds.
     */
    private LinearLayout mEmptyAdsContainer; //空页面广告容器

    /**
     * The four values are stored as arguments and read back in onCreate, which is the only place
     * they reach the fields and the presenter.
     */
    public static BdOrderListFragment newInstance(int order_type, String source, int hide, String subSource) {
        BdOrderListFragment fragment = new BdOrderListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("order_type", order_type);
        bundle.putString("order_source", source);
        bundle.putInt("order_hide_mode", hide);
        bundle.putString("order_sub_source", subSource);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps the host as the tab-state source only when it implements OnFragmentListener; otherwise
     * isCurrentTab and isCurrentHideMode are always false.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnFragmentListener) {
            mFragmentListener = (OnFragmentListener) context;
        }
    }

    /**
     * Detaches the presenter from this view so that a request finishing later does not call back
     * into a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        mFragmentListener = null;
        mPresenter.setCallbackView(null);
    }

    /**
     * Builds everything that does not need views: the adapters, the presenter and the two detached
     * headers that onViewCreated and addEmptyViewHeader add later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null unless the fragment came from newInstance or had arguments set,
        // so other construction paths fail here.
        mOrderType = getArguments().getInt("order_type", 0);
        mSource = getArguments().getString("order_source");
        mSubSource = getArguments().getString("order_sub_source");
        mHideMode = getArguments().getInt("order_hide_mode", 0);
        // Only the first onCreate across all instances builds the engine; later ones reuse it, so
        // the parser, composer and factory are set only once.
        if (mHotPlugUI == null) {
            mHotPlugUI = new HBHotPlugEngine.Builder()
                    .setDataParser(new OrderListParser())
                    .setComposer(new CellDividerComposer())
                    .setViewTypeIndexerInitiator(new OrderCellFactory())
                    .build();
        }
        // The order adapter sits inside the delegate adapter, which also holds the recommend
        // adapter; updateBody reaches the order adapter through getAdapter().
        OrderListAdapter adapter = new OrderListAdapter(getActivity(), mHotPlugUI);
        mOrderListWrapperAdapter = new DelegateTradeAdapter(getActivity());
        mOrderListWrapperAdapter.setAdapter(adapter);

        Map<String, Object> recParams = new HashMap<>();
        recParams.put("tab", ViewPagerAnalyzer.sTab);
        RecommendAdapter recommendAdapter = new RecommendAdapter(getActivity(), recParams);
        mOrderListWrapperAdapter.recommendAdapter = recommendAdapter;

        // Exposure tracking asks the tracker for an item's page; until getPageListener creates the
        // tracker this returns an empty string.
        recommendAdapter.setPageGetter(new Item2PageGetter() {
            @Override
            public Object getPage(Object item) {
                if (mProductListShowListener == null)
                    return "";
                return mProductListShowListener.getPage(item);
            }
        });

        // The presenter gets the shared engine and calls back into this fragment as its
        // ICallbackView until onDetach clears it.
        mPresenter = new BdOrderListPresenter(this, mSource, mSubSource, mOrderType, mHideMode, mHotPlugUI);
        mEmptyViewHeader = new EmptyView(getActivity(), null, R.style.Theme_Minebex);
        mAdsHeaderLayout = new LinearLayout(getContext());
        mAdsHeaderLayout.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Stays -1 until startAdsRequestIfNeeded maps the order type to a position; AdEvent handling
     * accepts only ads whose id equals it.
     */
    private int currentAdsId = -1;

    /**
     * The same ad is placed both above the list and in the empty-page container, so one shows
     * whether or not the list has rows.
     */
    private void showAd(final Ads ads) {
        showListHeaderAds(ads);
        showEmptyViewTopAds(ads);
    }

    /**
     * 列表页头部广告
     */
    private void showListHeaderAds(final Ads ads) {
        if (ads != null) {
            // Builds the header image once; later AdEvents for the same position leave the
            // existing child in place.
            if (mAdsHeaderLayout.getChildAt(0) == null) {
                mAdsHeaderLayout.removeAllViews();
                ImageView mAdsIv = new ImageView(getContext());
                mAdsIv.setScaleType(ImageView.ScaleType.FIT_XY);
                int adsHeaderWidth = CommonUtils.getScreenWidth(getContext());
                int adsHeaderHeight;
                // Height follows the ad's aspect ratio across the full screen width, e.g. width
                // 1080 with a 750x200 ad gives 1080*200/750 = 288 px; a zero width or height falls
                // back to 60dp.
                if (ads.width != 0 && ads.height != 0) {
                    adsHeaderHeight = (adsHeaderWidth * ads.height / ads.width);
                } else {
                    adsHeaderHeight = DisplayUtils.dp2px(60f);
                }
                mAdsIv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adsHeaderHeight));
                ImageLoader.with(getActivity()).load(ads.img).into(mAdsIv);
                mAdsHeaderLayout.addView(mAdsIv);
                mAdsIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdsHandlerChain.handleAds(ads, BdOrderListFragment.this.getContext());
                    }
                });
            }
        }
    }

    /**
     * 空页面顶部广告
     */
    private void showEmptyViewTopAds(final Ads ads) {
        // Unlike the list header, this view is rebuilt on every call, and removeAllViews keeps
        // only the newest ad in the container.
        ImageView topAdsIv = new ImageView(getContext());
        topAdsIv.setScaleType(ImageView.ScaleType.FIT_XY);
        int adsHeaderWidth = CommonUtils.getScreenWidth(getContext());
        int adsHeaderHeight;
        if (ads.width != 0 && ads.height != 0) {
            adsHeaderHeight = (adsHeaderWidth * ads.height / ads.width);
        } else {
            adsHeaderHeight = DisplayUtils.dp2px(60f);
        }
        topAdsIv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adsHeaderHeight));
        ImageLoader.with(getActivity()).load(ads.img).into(topAdsIv);
        mEmptyAdsContainer.removeAllViews();
        mEmptyAdsContainer.addView(topAdsIv);
        topAdsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsHandlerChain.handleAds(ads, BdOrderListFragment.this.getContext());
            }
        });
    }

    /**
     * Runs after onViewCreated, so the first load's callbacks find the list and empty views in
     * place.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.loadOrderList(1, mHideMode, indicatorType);
        startAdsRequestIfNeeded();
    }

    /**
     * 有些Tab是不需要广告请求的
     */
    private void startAdsRequestIfNeeded() {
        // Type 11 sends no ad request, so currentAdsId stays -1 and showAd is never reached from
        // AdEvent.
        if (mOrderType == 11) {
            return;
        }
        // Maps each listed order type to its ad position; a type not listed here keeps -1 and
        // still sends the request with that position.
        if (mOrderType == 10) {
            currentAdsId = 167;
        } else if (mOrderType == 0) {
            currentAdsId = 16;
        } else if (mOrderType == 1) {
            currentAdsId = 80;
        } else if (mOrderType == 3) {
            currentAdsId = 79;
        } else if (mOrderType == 4) {
            currentAdsId = 78;
        } else if (mOrderType == 2) {
            currentAdsId = 107;
        }
        // The result is not returned here; it arrives later as an AdEvent on EventBus, handled by
        // onEventMainThread(AdEvent).
        AdRequest request = new AdRequest();
        request.prepare().setPosition(currentAdsId).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsFragmentVisiable = true;
        // Performs at most one reload for any number of refresh events received while paused, then
        // clears the flag.
        if (xuyujian_refresh_req_happend) {
            mPresenter.loadOrderList(1, mHideMode, indicatorType);
            xuyujian_refresh_req_happend = false;
        }
    }

    @Override
    public void onPause() {
        mIsFragmentVisiable = false;
        super.onPause();
    }

    /**
     * Adopts the new hide mode first so that this load and every later reload use it.
     */
    public void onEventMainThread(HideModeEvent updateEvent) {
        mHideMode = updateEvent.hideMode;
        mPresenter.loadOrderList(1, mHideMode, indicatorType);
    }

    /**
     * Every String event reaches this handler; only the exact refresh string sets the flag, and
     * the reload itself happens in onResume.
     */
    public void onEventMainThread(String event) {
        if (TextUtils.equals("xuyujian_refresh_event", event)) {
            xuyujian_refresh_req_happend = true;
        }
    }

    // 多次广告请求广告回调处理
    public void onEventMainThread(AdEvent adEvent) {
        // Ad responses for every position arrive on the bus; only the one matching this tab's
        // position with at least one ad is used, and only its first ad.
        if (adEvent.adId == currentAdsId && adEvent.ads != null && !adEvent.ads.isEmpty()) {
            showAd(adEvent.ads.get(0));
        }
    }

    /**
     * The filter is stored even when needRefresh is false, so the next reload from any path
     * already uses it.
     */
    public void onEventMainThread(IndicatorEvent event) {
        indicatorType = event.indicatorType;
        // Every tab reloads, but only the current one shows the loading dialog; onReqComplete
        // dismisses it under the same isCurrentTab check.
        if (event.needRefresh) {
            if (isCurrentTab()) {
                showLoadingDialog();
            }
            mPresenter.loadOrderList(1, mHideMode, indicatorType);
        }
    }

    /**
     * Any TabEvent reloads page 1 with no check of which tab it concerns.
     */
    public void onEventMainThread(TabEvent tabEvent) {
        mPresenter.loadOrderList(1, mHideMode, indicatorType);
    }

    /**
     * Both checks are independent, so a message that also matches the balance flag triggers two
     * loads.
     */
    public void onEventMainThread(MessageEvent msg) {
        if (msg.isTradeListNeedsRefresh() || msg.isOrderListUpdate()) {
            mPresenter.loadOrderList(1, mHideMode, indicatorType);
        }

        // Passes a sub source from the message data, falling back to "platform", through the
        // overload that takes one; the other reloads keep the presenter's own.
        if(msg.isOrderListBalance()){
            String subSource = "platform";
            subSource = msg.data.optString("sub_source", subSource);
            mPresenter.loadOrderList(1, mHideMode, indicatorType, subSource);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // EventBus rejects a second registration of the same subscriber, hence the check;
        // unregistering happens in onDestroyView, so events stop while no view exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The footer is inflated without a parent because the ListView takes it as a footer view
        // in onViewCreated.
        mFooterContainer = inflater.inflate(R.layout.recommend_footer, null, false);
        mTxtFooterTip = (TextView) mFooterContainer.findViewById(R.id.tv_tip);
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Wires the list: empty view, ad header, recommend footer, the delegate adapter,
     * pull-to-refresh and two load-more triggers.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mAutoLoadMoreListView = (AutoLoadMoreListView) view.findViewById(R.id.order_list_lv);
        super.onViewCreated(view, savedInstanceState);

        mEmptyView = (EmptyView) view.findViewById(R.id.order_list_empty_view);
        mEmptyAdsContainer = (LinearLayout) view.findViewById(R.id.container_empty_ads);
        changeEmptyViewBtnStyle(mEmptyView);
        mOrderListView = mAutoLoadMoreListView.getRefreshableView();
        // ListView shows this view whenever its adapter is empty; header and footer views do not
        // count, since the header-wrapping adapter reports the wrapped adapter's emptiness.
        mOrderListView.setEmptyView(mEmptyView);

        // The ad header is the first header, added before the adapter; addEmptyViewHeader later
        // adds the empty-view header after it.
        mOrderListView.addHeaderView(mAdsHeaderLayout);

        mOrderListView.addFooterView(mFooterContainer);

        mOrderListView.setAdapter(mOrderListWrapperAdapter);

        mAutoLoadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh loads page 1 with request type 2, which onReqSuccess and
                // onReqError treat like the initial load type 1.
                mPresenter.loadOrderList(2, mHideMode, indicatorType);
            }
        });
        // The widget asks canLoadMore before onLoadMore, so paging stops once the presenter clears
        // hasMore.
        mAutoLoadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mPresenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadNextPage();
            }
        });

        mOrderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible position reaches the end; totalItemCount includes
                // header and footer rows, e.g. first 5 + visible 6 >= total 11 loads the next
                // page.
                if (mPresenter.hasMore && (firstVisibleItem + visibleItemCount >= totalItemCount) && totalItemCount > 0) {
                    // 上拉加载更多
                    mPresenter.loadNextPage();
                }
            }
        });
        // If the host's hide mode changed before this view existed, the fragment adopts it and
        // reloads instead of keeping the mode from its arguments.
        if (mFragmentListener != null && !isCurrentHideMode()) {
            mHideMode = mFragmentListener.getHideMode();
            mPresenter.loadOrderList(1, mHideMode, indicatorType);
        }
    }

    /**
     * Restyles the button inside the empty view; DisplayUtils.findView must find btn_empty in that
     * view's layout.
     */
    private void changeEmptyViewBtnStyle(View emptyView) {
        View btn_empty = DisplayUtils.findView(emptyView, R.id.btn_empty);
        btn_empty.setBackgroundResource(R.drawable.cart_empty_btn_bg);
        btn_empty.setMinimumHeight(DisplayUtils.dp2px(36f));
    }

    /**
     * Rows are replaced on refresh and appended for later pages, and only when the wrapped adapter
     * is an OrderListAdapter; otherwise nothing changes.
     */
    @Override
    public void updateBody(List<ItemCell> cells, boolean isRefresh) {
        BaseAdapter adapter = mOrderListWrapperAdapter.getAdapter();
        if (adapter instanceof OrderListAdapter) {
            if (isRefresh) {
                ((OrderListAdapter) adapter).setItems(cells);
            } else {
                ((OrderListAdapter) adapter).appendItems(cells);
            }
            mOrderListWrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A content change replaces the recommend section and tells the tracker the data is new;
     * otherwise the page is appended.
     */
    @Override
    public void updateBody(RecommendData recommendData, boolean isContentChanged) {
        if (isContentChanged) {
            if (mProductListShowListener != null)
                mProductListShowListener.onDataLoaded(true, recommendData.pageTrackData, recommendData.items);
            mOrderListWrapperAdapter.replaceRecommend(recommendData);
        } else {
            if (mProductListShowListener != null)
                mProductListShowListener.onDataLoaded(false, recommendData.pageTrackData, recommendData.items);
            mOrderListWrapperAdapter.appendRecommend(recommendData);
        }

        // Checks emptiness after the recommend update, so the empty-page ad shows only when
        // neither orders nor recommendations are present.
        if (mOrderListView.getAdapter().isEmpty()) {
            mEmptyAdsContainer.setVisibility(View.VISIBLE);
        } else {
            mEmptyAdsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public String getIndicatorType() {
        return indicatorType;
    }

    /**
     * Adds a header that fills part of the list height with either default text or the server's
     * empty-page configuration; removeEmptyViewHeader takes it out.
     */
    @Override
    public void addEmptyViewHeader(final OrderListModel.EmptyConfig config) {

        // Divides before multiplying, so the fraction is taken of a truncated fifth, e.g. height
        // 1003 gives 200*3 = 600; a list not yet laid out gives 0.
        int height = mAutoLoadMoreListView.getHeight() / 5 * 3;
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mEmptyViewHeader.setLayoutParams(layoutParams);

        // With a configuration, both the header and the list's own empty view get the same text,
        // button and click behaviour, so either one shows the server content.
        if (config == null) {
            //未配置空页面时显示默认文案
            mEmptyViewHeader.resetAsEmpty(-3, getEmptyTitle(), getEmptySubTitle(), getString(R.string.go_to_home), mHomeClickListener);
        } else {
            //自定义空页面
            mEmptyViewHeader.resetAsEmpty(-3, config.title, config.desc, config.btn.text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.tryOpenRoute(getActivity(), config.btn.target);
                    if (config.btn.analyseEvent != null) {
                        //上传埋点
                        EventTracker.getInstance().onEvent("event_click", config.btn.analyseEvent);
                    }
                }
            });

            //也要重新改变mEmptyView
            mEmptyView.resetAsEmpty(-3, config.title, config.desc, config.btn.text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.tryOpenRoute(getActivity(), config.btn.target);
                    if (config.btn.analyseEvent != null) {
                        EventTracker.getInstance().onEvent("event_click", config.btn.analyseEvent);
                    }
                }
            });
        }
        // The header is added without checking whether it is already present;
        // removeEmptyViewHeader is the matching removal.
        mOrderListView.addHeaderView(mEmptyViewHeader);
    }

    /**
     * Clearing recommendations with an empty RecommendData comes first, then the empty-view header
     * is removed.
     */
    @Override
    public void removeEmptyViewHeader() {
        mOrderListWrapperAdapter.replaceRecommend(new RecommendData());
        // The ad header is always among the headers, so this count is at least 1 once the view
        // exists; ListView ignores removal of a view that is not a header.
        if (mOrderListView.getHeaderViewsCount() >= 1) {
            mOrderListView.removeHeaderView(mEmptyViewHeader);
        }
    }

    /**
     * Tab counts go to the activity only when the host is a BdOrderListActivity.
     */
    @Override
    public void updateTabTitle(HashMap<String, Integer> map) {
        if (getActivity() instanceof BdOrderListActivity) {
            ((BdOrderListActivity) getActivity()).updateTabCounts(map);
        }
    }

    /**
     * Shows the fetching state only while the list has no rows, so loading more pages does not
     * cover existing orders.
     */
    @Override
    public void onReqStart(int reqType) {
        if (mOrderListView.getAdapter().isEmpty()) {
            mEmptyView.resetAsFetching();
        }
    }

    @Override
    public void onReqSuccess(int reqType) {
        // Finishes the load-more state for type 3, for any page after the first, or once no pages
        // remain; a first-page refresh with more pages left does not call it.
        if (reqType == 3 || !mPresenter.isFirstPage() || !mPresenter.hasMore)
            mAutoLoadMoreListView.onLoadMoreCompleted();

        // Only the full reload types 1 and 2 decide between the empty page with its ad and the
        // filled list; type 3 leaves that state as it is.
        if (reqType == 1 || reqType == 2) {
            if (mOrderListView.getAdapter().isEmpty()) {
                mEmptyView.resetAsEmpty(R.drawable.img_common_empty, getEmptyTitle(), getEmptySubTitle(), getEmptyBtnTitle(), mHomeClickListener);
                mEmptyAdsContainer.setVisibility(View.VISIBLE);
            } else {
                mEmptyAdsContainer.setVisibility(View.GONE);
            }
        }
        // Called for every request type so the pull-to-refresh indicator never stays visible.
        mAutoLoadMoreListView.onRefreshComplete();
    }

    /**
     * Updates the footer and the activity header after every request, whatever its outcome.
     */
    @Override
    public void onReqComplete() {
        if (isCurrentTab()) {
            dismissLoadingDialog();
        }

        // The footer tip shows only after the last page, with the recommend text for an empty
        // result and the end-of-list text otherwise.
        if (mPresenter.hasMore) {
            mTxtFooterTip.setVisibility(View.GONE);
        } else {
            mTxtFooterTip.setVisibility(View.VISIBLE);

            if (mPresenter.isEmptyResult) {
                mTxtFooterTip.setText(R.string.recommend_footer_text);
            } else {
                mTxtFooterTip.setText("已经到底了");
            }
            // With at most four items, any OrderCommentEmptyCell among them hides the tip again.
            if (mOrderListWrapperAdapter.getCount() <= 4) {
                for (int i = 0; i < mOrderListWrapperAdapter.getCount(); i++) {
                    if (mOrderListWrapperAdapter.getItem(i) instanceof OrderCommentEmptyCell) {
                        mTxtFooterTip.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The header values come from fields the presenter fills while loading.
        if (getActivity() != null && getActivity() instanceof BdOrderListActivity) {
            BdOrderListActivity activity = (BdOrderListActivity) getActivity();
            if (activity != null) {
                activity.updateHeader(this.mPresenter.help, this.mPresenter.subjectMeaning, this.mPresenter.waitIncomeTitlebar);
            }
        }
    }

    /**
     * A failed full load shows a retry that repeats the same request type; a failed page load only
     * marks the load-more state failed.
     */
    @Override
    public void onReqError(final int reqType) {
        if (reqType == 1 || reqType == 2) {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.loadOrderList(reqType, mHideMode, indicatorType);
                }
            });
        } else if (reqType == 3) {

            mAutoLoadMoreListView.onLoadMoreFailed();
        }
        mAutoLoadMoreListView.onRefreshComplete();
    }


    /**
     * Opens the main screen on its first tab; used by the default empty page and the default
     * empty-view header.
     */
    private View.OnClickListener mHomeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = ActivityLauncher2.getMainIntent(getActivity());
            intent.putExtra("tab", 0);
            ActivityLauncher2.startActivity(getActivity(), intent);
        }
    };

    /**
     * Picks the empty-page title by order type, e.g. type 3 gives the waiting-for-receiving text;
     * types not listed, such as 11, get the general one.
     */
    private String getEmptyTitle() {
        return getString(mOrderType == 0 ? R.string.order_empty
                : mOrderType == 1 ? R.string.order_unpaid_empty
                : mOrderType == 3 ? R.string.order_waiting_for_receiving_empty
                : mOrderType == 2 ? R.string.order_waiting_for_group_empty
                : mOrderType == 10 ? R.string.order_waiting_for_income_empty
                : mOrderType == 4 ? R.string.order_waiting_for_done_empty
                : R.string.order_empty);
    }

    /**
     * Type 10 takes its subtitle from the presenter, whose value comes from loading; every other
     * type uses one shared string.
     */
    private String getEmptySubTitle() {
        int resId = R.string.bd_order_empty_sub;
        if (mOrderType == 10) {
            return mPresenter.emptySubTitle;
        }
        return getString(resId);
    }

    /**
     * Only type 10 has its own button text; every other type uses go-to-home.
     */
    private String getEmptyBtnTitle() {
        int retId = R.string.go_to_home;
        return getString(mOrderType == 10 ? R.string.order_waiting_for_income_empty_btn : retId);
    }

    /**
     * Set in onAttach and cleared in onDetach; every tab check goes through it.
     */
    private OnFragmentListener mFragmentListener;

    /**
     * Handles cell clicks posted by the hot-plug engine; every tab's fragment receives each
     * payload.
     */
    public void onEventMainThread(HotPlugModels.EventPayload payLoad) {
        if (mFragmentListener == null) {
            // Every tab's fragment receives this payload, so only the tab whose index equals
            // getCurrentTabIndex() acts on the click. The other tabs return early, and a tab
            // right next to it reloads page 1. Example: if getCurrentTabIndex() returns 2, tabs
            // at index 1 and 3 reload and tab 0 does nothing.
            return;
        }
        // 非当前tab发出的点击事件不做处理
        if (!isCurrentTab()) {
            // 如果是前后两个tab，强制刷新下走列表
            if (Math.abs(mFragmentListener.getCurrentTabIndex() - mFragmentListener.getTabIndexForType(mOrderType)) == 1) {
                // A neighbouring tab reloads page 1 even though the click did not come from it.
                mPresenter.loadOrderList(1, mHideMode, indicatorType);
            }

            return;
        }

        // A disabled payload means the request behind the click failed, shown as a network error;
        // an enabled one with success false shows the server's message.
        if (payLoad.enabled) {
            if (!payLoad.data.success) {
                DToast.showToast(getActivity(), payLoad.data.message);
                return;
            }

            // Only the current tab reaches this point; each click name chooses between a refresh
            // with loading dialog and the buy-again jump, and unknown names do nothing.
            String type = payLoad.clickEvent.name;
            if (TextUtils.isEmpty(type)) {
                return;
            }

            if (type.equals("trade_delete")) {
                //删除后刷新
                doRefreshWithLoadingDlg();
            } else if (type.equals("trade_cancel")) {
                //取消后刷新
                DToast.showToast(getActivity(), "取消成功");
                doRefreshWithLoadingDlg();
                // Decrements the shared waiting-for-payment count locally after a cancel, without
                // reloading badges.
                BadgeUtils.getInstance().mWaitForPay--;
            } else if (type.equals("trade_confirm")) {
                //确认收货刷新
                doRefreshWithLoadingDlg();
            } else if (TextUtils.equals("trade_buy_more", type)) {
                //再来一单处理
                TradeBuyMoreHelper.jumpToTarget(getActivity(), payLoad);
            } else if (type.equals("trade_full_refund")) {
                //申请退款后
                doRefreshWithLoadingDlg();
            }
        } else {
            DToast.showToast(getActivity(), "网络错误，请稍候重试");
        }
    }

    /**
     * 刷新交易列表，并显示加载框
     */
    private void doRefreshWithLoadingDlg() {
        // The dialog is dismissed in onReqComplete, but only while this tab is still the current
        // one.
        showLoadingDialog();
        mPresenter.loadOrderList(1, mHideMode, indicatorType);
    }

    /**
     * Implemented by the host activity; tab indices come from getTabIndexForType so each order
     * type is matched to its tab position.
     */
    public interface OnFragmentListener {
        int getCurrentTabIndex();

        int getTabIndexForType(int type);

        int getHideMode();
    }


    /**************************************************************
     * 自定义退款原因对话框
     *************************************************************
     */
    private String curOperatedTradeID;

    /**
     * Only the current and resumed tab opens the dialog; the trade id is kept in a field because
     * the later callbacks read it there.
     */
    public void onEventMainThread(TradeOperateEvent event) {
        if (isCurrentTab() && mIsFragmentVisiable) {
            curOperatedTradeID = event.getTradeId();
            initReasons();
        }
    }

    /**
     * First step of the return flow: loading dialog, reason request, then showReasons on success;
     * onComplete dismisses the dialog on success and on error.
     */
    private void initReasons() {
        GetTurnBackReasonRequest request = new GetTurnBackReasonRequest();
        request.setOrderId(curOperatedTradeID);
        request.setRequestListener(new ApiRequestListener<TurnBackReasonList>() {
            @Override
            public void onSuccess(TurnBackReasonList turnBackReasonList) {
                handleReasons(turnBackReasonList);
            }

            public void handleReasons(TurnBackReasonList reasonList) {
                showReasons(reasonList);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });

        showLoadingDialog();
        addRequestToQueue(request);
    }


    /**
     * The dialog reads curOperatedTradeID only when confirmed, so a newer TradeOperateEvent in the
     * meantime changes which trade is submitted.
     */
    private void showReasons(TurnBackReasonList reasonList) {
        TradeCancelDialog dialog = new TradeCancelDialog(getActivity(), reasonList);
        dialog.setListener(new TradeCancelDialog.OnBtnSureClickListener() {
            @Override
            public void onSureClick(View v, TurnBackReason selectedReason) {
                // Confirming without a selected reason sends nothing.
                if (selectedReason != null) {
                    turnBackTrade(curOperatedTradeID, selectedReason.id);
                }
            }
        });
        dialog.show();
    }

    /**
     * The parameter shadows the field of the same name; the request uses the value passed in.
     */
    private void turnBackTrade(String curOperatedTradeID, int id) {
        TurnBackTradeRequest request = new TurnBackTradeRequest();
        request.setOrderId(curOperatedTradeID);
        request.setReason(id);

        request.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData commonData) {
                handleTradeResult(commonData);
            }

            public void handleTradeResult(CommonData data) {
                turnBackRequest(data);
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {

            }
        });

        addRequestToQueue(request);
    }

    /**
     * On failure only the server message is shown; on success the list reloads and a badge request
     * refreshes the message counts.
     */
    public void turnBackRequest(CommonData data) {
        if (!data.success) {
            DToast.showToast(getActivity(), data.message);
        } else {
            DToast.showToast(getActivity(), "取消成功");
            mPresenter.loadOrderList(1, mHideMode, indicatorType);

            // Badge counts are fetched again because the successful request changes the trade's
            // state; errors are ignored.
            GetBeidianMessageBadgeRequest getBadgeRequest = new GetBeidianMessageBadgeRequest();

            getBadgeRequest.setRequestListener(new ApiRequestListener<BdMessageBadge>() {
                @Override
                public void onSuccess(BdMessageBadge bdMessageBadge) {
                    handleBadge(bdMessageBadge);
                }

                public void handleBadge(BdMessageBadge badge) {
                    postBadgeMessage(badge);
                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onComplete() {

                }
            });
            addRequestToQueue(getBadgeRequest);
        }
    }

    /**
     * Stores the badge first, then posts it, so subscribers that read BadgeUtils already see the
     * new values.
     */
    public void postBadgeMessage(BdMessageBadge badge) {
        BadgeUtils.saveBadge(badge);
        EventBus.getDefault().post(badge);
    }

    /**
     * 是否为当前Tab
     */
    private boolean isCurrentTab() {
        // Compares the host's current index with this fragment's index for its order type; false
        // when the host did not implement OnFragmentListener.
        return mFragmentListener != null && mFragmentListener.getCurrentTabIndex() == mFragmentListener.getTabIndexForType(this.mOrderType);
    }

    /**
     * 是否为当前选中的隐藏模式
     */
    private boolean isCurrentHideMode() {
        // False both without a host listener and when the modes differ; onViewCreated reloads only
        // when a listener exists and the modes differ.
        return mFragmentListener != null && mFragmentListener.getHideMode() == this.mHideMode;
    }

    /**
     * Each call creates a new tracker on the list widget and replaces the one that updateBody and
     * the page getter use.
     */
    @Override
    public List<PageLifeCycleListener> getPageListener() {
        List<PageLifeCycleListener> list = new ArrayList<PageLifeCycleListener>();
        mProductListShowListener = new ListShowTracker(mAutoLoadMoreListView);
        Map<String, Object> params = new HashMap<>();
        params.put("tab", ViewPagerAnalyzer.sTab);
        params.put("e_name", "推荐商品_曝光");
        mProductListShowListener.setExtraParams(params);
        list.add(mProductListShowListener);
        return list;
    }
}
