/*
 * Shows one tab of the trade list, with the tab picked by the order type passed to newInstance;
 * that type also chooses the banner list and the empty-state texts. OrderListPresenter loads the
 * pages and calls back through updateBody and the onReq methods, which fill a list view that has
 * an ad header, a footer tip and a wrapper adapter holding both order cells and recommended
 * products. EventBus events trigger reloads and start the cancel flow: fetch the reasons, show the
 * dialog, send the turn-back request, then reload and refresh the badges. All instances share one
 * static hot-plug engine, and mController and mProductListShowListener are set outside onCreate.
 */
package com.valsaro.minebex.order.activity;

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
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotations.TabTag;
import com.valsaro.minebex.analyse.ListShowTracker;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.event.OrderRefreshEvent;
import com.valsaro.minebex.event.BadgeRefreshEvent;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.dialog.TradeCancelDialog;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.GetMessageBadgeRequest;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.adapter.DelegateTradeAdapter;
import com.valsaro.minebex.order.adapter.OrderListAdapter;
import com.valsaro.minebex.order.event.TradeOperateEvent;
import com.valsaro.minebex.order.hotpotui.assembly.CellDividerComposer;
import com.valsaro.minebex.order.hotpotui.assembly.OrderCellFactory;
import com.valsaro.minebex.order.hotpotui.assembly.OrderListParser;
import com.valsaro.minebex.order.model.TurnBackReason;
import com.valsaro.minebex.order.model.TurnBackReasonList;
import com.valsaro.minebex.order.request.GetTurnBackReasonRequest;
import com.valsaro.minebex.order.request.TurnBackTradeRequest;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.utils.TradeBuyMoreHelper;
import com.valsaro.minebex.utils.TradeRequestListener;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.AdsUpdateEvent;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab交易列表页
 */
@Deprecated
@TabTag
public class OrderListFragment extends BaseFragment implements OrderListPresenter.ICallbackView {
    /**
     * Only compared against String events in onEventMainThread(String); a match marks this tab for
     * a reload on its next onResume.
     */
    public static final String XUYUJIAN_REFRESH_EVENT = "jdoe_refresh_event";
    /**
     * Static, so it is built by the first instance's onCreate and then shared by the presenter and
     * adapter of every tab.
     */
    private static HBHotPlugEngine mHotPlugUI;
    /**
     * Set by the string event and cleared in onResume, so any number of events before resuming
     * cause just one reload of page 1.
     */
    private boolean xuyujian_refresh_req_happend = false;
    private OrderListPresenter mPresenter;
    /**
     * Trade chosen by the latest TradeOperateEvent. initReasons sends it, and the cancel dialog's
     * confirm callback reads it again later.
     */
    private String curOperatedTradeID;
    /**
     * Read from the fragment arguments. It is compared with the host's getCurrentTabIndex(), so it
     * also serves as this tab's position in the pager.
     */
    private int mOrderType;
    protected AutoLoadMoreListView mAutoLoadMoreListView;
    protected ListView mOrderListView;
    protected EmptyView mEmptyView;
    private TextView mTxtFooterTip;
    private View mFooterContainer;
    protected EmptyView mEmptyViewHeader;
    private OrderListActivity mActivity;
    private LinearLayout mAdsHeaderLayout;

    private ListShowTracker mProductListShowListener;

    /**
     * The type goes into the arguments Bundle rather than a field, so the platform restores it
     * when it recreates the fragment; onCreate reads it back.
     */
    public static OrderListFragment newInstance(int orderType) {

        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("order_type", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The adapter the list actually sees. It holds the OrderListAdapter for trade cells and a
     * RecommendAdapter for recommended products.
     */
    private DelegateTradeAdapter mOrderListWrapperAdapter;

    /**
     * Implemented by the host. Without it isCurrentTab() is false, and the tab-dependent event
     * handlers do nothing.
     */
    public interface OnFragmentListener {
        int getCurrentTabIndex();
    }

    /**
     * Assigned in onViewCreated and used by onResume and by pull-to-refresh to update the banner
     * for this tab.
     */
    private Hongbao610Banner mController;
    private OnFragmentListener mFragmentListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, the listener stays null and every
        // tab-check handler returns early.
        if (context instanceof OnFragmentListener) {
            mFragmentListener = (OnFragmentListener) context;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mFragmentListener = null;
        // Unhooks the presenter, so responses that arrive after detaching no longer call back into
        // this fragment.
        mPresenter.setCallbackView(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the key is missing, which gives the all-orders banners and empty
        // texts.
        mOrderType = getArguments().getInt("order_type", 0);
        if (mHotPlugUI == null) {
            mHotPlugUI = new HBHotPlugEngine.Builder(
            ).setDataParser(new OrderListParser()
            ).setComposer(new CellDividerComposer()).setViewTypeIndexerInitiator(new OrderCellFactory()).build();
        }
        // The host must be an OrderListActivity, because the cast throws ClassCastException for
        // any other activity. showAd reads its adsModel.
        mActivity = (OrderListActivity)getActivity();
        final OrderListAdapter adapter = new OrderListAdapter(getActivity(), mHotPlugUI);
        mOrderListWrapperAdapter = new DelegateTradeAdapter(getActivity());
        mOrderListWrapperAdapter.setAdapter(adapter);
        Map<String, Object> params = new HashMap<>();
        params.put("tab", ViewPagerAnalyzer.sTab);
        mOrderListWrapperAdapter.recommendAdapter = new RecommendAdapter(getActivity(), params);
        // Asks the show tracker for the page of a recommended item. The tracker is created only in
        // getPageListener, so this runs correctly only after that call.
        mOrderListWrapperAdapter.recommendAdapter.setPageGetter(new Item2PageGetter() {
            @Override
            public Object getPage(Object item) {
                return mProductListShowListener.getPage(item);
            }
        });
        mPresenter = new OrderListPresenter(this, mOrderType, mHotPlugUI);


        // Reused by addEmptyViewHeader and removeEmptyViewHeader as the large empty header above
        // the recommendations.
        mEmptyViewHeader = new EmptyView(getActivity(), null, R.style.Theme_Minebex);
        mAdsHeaderLayout = new LinearLayout(getContext());
        mAdsHeaderLayout.setOrientation(LinearLayout.VERTICAL);
        // Fills this first header layout. onViewCreated builds a new one for each view.
        showAd();
    }

    /**
     * Chooses banners by mOrderType: 0, 1 and 4 use tradeBanners, 2 uses orderShippingBanners, and
     * 3 uses orderUnrateBanners; any other type shows nothing. Old images are cleared only when
     * the new list is non-empty, so an empty or null list leaves the earlier banners in place.
     */
    private void showAd() {
        if (mActivity != null && mActivity.adsModel != null) {
            List<Ads> adsList = null;
            switch (mOrderType) {
                case 0:
                case 1:
                    adsList = mActivity.adsModel.tradeBanners;
                    break;
                case 2:
                    adsList = mActivity.adsModel.orderShippingBanners;
                    break;
                case 3:
                    adsList = mActivity.adsModel.orderUnrateBanners;
                    break;
                case 4:
                    adsList = mActivity.adsModel.tradeBanners;
                    break;
            }
            if (adsList != null && !adsList.isEmpty()) {
                mAdsHeaderLayout.removeAllViews();
                for (final Ads ads : adsList) {
                    ImageView iv = new ImageView(getContext());
                    int adsWidth = CommonUtils.getScreenWidth(getContext());
                    // Keeps the ad's aspect ratio at full screen width, multiplying before
                    // dividing so integer math loses less. A 1080-pixel screen and a 750×300 ad
                    // give 1080*300/750 = 432; with no size it falls back to 100/640, giving
                    // 1080*100/640 = 168.
                    int adsHeight = ads.width != 0 && ads.height != 0 ? adsWidth * ads.height / ads.width : adsWidth * 100 / 640;
                    LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adsHeight);
                    iv.setLayoutParams(ivParams);
                    ImageLoader.with(getActivity()).load(ads.img).into(iv);
                    mAdsHeaderLayout.addView(iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdsHandlerChain.handleAds(ads, getContext());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Load type 1 is the first fetch; the presenter calls back through onReqStart, updateBody
        // and onReqSuccess or onReqError.
        mPresenter.loadOrders(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload requested by the string event waits until the tab is visible again.
        if (xuyujian_refresh_req_happend) {
            mPresenter.loadOrders(1);
            xuyujian_refresh_req_happend = false;
        }

        mController.onTabSelected(mOrderType);
    }

    protected void delegateRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    /**
     * greenrobot EventBus sends every posted String here, so the equality check filters out all
     * other strings.
     */
    public void onEventMainThread(String event) {
        if (TextUtils.equals(XUYUJIAN_REFRESH_EVENT, event)) {
            xuyujian_refresh_req_happend = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Checks first so the fragment is never registered twice; onDestroyView unregisters, so
        // each new view registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated without a parent because it is attached later with addFooterView.
        mFooterContainer = inflater.inflate(R.layout.recommend_footer, null, false);
        mTxtFooterTip = (TextView) mFooterContainer.findViewById(R.id.tv_tip);
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onDestroyView() {
        // Stops event delivery before the views the handlers touch are destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mAutoLoadMoreListView = (AutoLoadMoreListView) view.findViewById(R.id.order_list_lv);
        super.onViewCreated(view, savedInstanceState);
        mEmptyView = (EmptyView) view.findViewById(R.id.order_list_empty_view);
        mOrderListView = mAutoLoadMoreListView.getRefreshableView();
        mOrderListView.setEmptyView(mEmptyView);

        // A fresh header layout for this view hierarchy; showAd fills it before it is attached.
        mAdsHeaderLayout = new LinearLayout(getContext());
        mAdsHeaderLayout.setOrientation(LinearLayout.VERTICAL);
        showAd();
        // Header and footer are added before setAdapter, which older platform ListView versions
        // require.
        mOrderListView.addHeaderView(mAdsHeaderLayout);
        mOrderListView.addFooterView(mFooterContainer);
        mOrderListView.setAdapter(mOrderListWrapperAdapter);

        mAutoLoadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh uses load type 2 and also forces the banner controller to
                // refresh for this tab.
                mPresenter.loadOrders(2);
                mController.onTabSelected(mOrderType, true);
            }
        });
        // Auto load-more asks the presenter's hasMore flag before calling loadMore.
        mAutoLoadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mPresenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadMore();
            }
        });
        mController = new Hongbao610Banner(this, view);
    }

    /**
     * The first page replaces the trade cells and later pages append to them. The wrapper is
     * notified because it is the adapter bound to the list.
     */
    @Override
    public void updateBody(List<ItemCell> cellItems, boolean isFirstPage) {
        BaseAdapter adapter = mOrderListWrapperAdapter.getAdapter();
        if (adapter instanceof OrderListAdapter) {
            if (isFirstPage) {
                ((OrderListAdapter) adapter).setItems(cellItems);
            } else {
                ((OrderListAdapter) adapter).appendItems(cellItems);
            }
            mOrderListWrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The show tracker learns whether this is a new first page before the wrapper replaces or
     * appends the recommendations.
     */
    @Override
    public void updateBody(RecommendData recommendData, boolean isFirstPage) {
        if (isFirstPage) {
            mProductListShowListener.onDataLoaded(true, recommendData.pageTrackData, recommendData.items);
            mOrderListWrapperAdapter.replaceRecommend(recommendData);
        } else {
            mProductListShowListener.onDataLoaded(false, recommendData.pageTrackData, recommendData.items);
            mOrderListWrapperAdapter.appendRecommend(recommendData);
        }
    }

    @Override
    public void addEmptyViewHeader() {
        // Integer math divides before multiplying: a 1004-pixel list gives 1004/5 = 200, then
        // 200*3 = 600.
        int height = mAutoLoadMoreListView.getHeight() / 5 * 3;
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        mEmptyViewHeader.setLayoutParams(layoutParams);
        mEmptyViewHeader.resetAsEmpty(-3, getEmptyTitleRes(), getEmptySubTitleRes(), R.string.go_to_home, mHomeClickListener);
        mOrderListView.addHeaderView(mEmptyViewHeader);
    }

    @Override
    public void removeEmptyViewHeader() {
        // Clears the recommendations by swapping in an empty RecommendData.
        mOrderListWrapperAdapter.replaceRecommend(new RecommendData());
        if(mOrderListView.getHeaderViewsCount() >= 1) {
            mOrderListView.removeHeaderView(mEmptyViewHeader);
        }
    }

    @Override
    public void onReqStart(int reqType) {
        // The list's adapter is the header wrapper, whose isEmpty ignores headers, so the fetching
        // state shows only when there is no data at all.
        if (mOrderListView.getAdapter().isEmpty()) {
            mEmptyView.resetAsFetching();
        }
    }

    @Override
    public void onReqSuccess(int reqType) {
        // Ends the load-more state after a type 3 load, after any page other than the first, or
        // when no pages are left.
        if (reqType == 3 || !mPresenter.isFirstPage() || !mPresenter.hasMore) {
            mAutoLoadMoreListView.onLoadMoreCompleted();
        }
        // The empty state appears only after a first load or a refresh that found no data and no
        // further pages.
        if ((reqType == 1 || reqType == 2)
                && !mPresenter.hasMore && mOrderListView.getAdapter().isEmpty()) {
            mEmptyView.resetAsEmpty(-3, getEmptyTitleRes(), getEmptySubTitleRes(), R.string.go_to_home, mHomeClickListener);
        }
        // Called on every success, so the pull indicator stops whatever the load type was.
        mAutoLoadMoreListView.onRefreshComplete();
    }

    private View.OnClickListener mHomeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the main screen with tab 0 selected.
            Intent intent = ActivityLauncher2.getMainIntent((Context) getActivity());
            intent.putExtra("tab", 0);//打开首页
            ActivityLauncher2.startActivity(getActivity(), intent);
        }
    };

    @Override
    public void onReqComplete() {
        // Only the current tab dismisses, matching doRefreshWithLoadingDlg, which the event
        // handlers call for the current tab.
        if (isCurrentTab())
            dismissLoadingDialog();
        // With no more pages, the footer shows the recommend text if the presenter reports no
        // orders, and the end-of-list text otherwise.
        if (mPresenter.hasMore) {
            mTxtFooterTip.setVisibility(View.GONE);
        } else {
            mTxtFooterTip.setVisibility(View.VISIBLE);
            if (mPresenter.isEmpty) {
                mTxtFooterTip.setText(R.string.recommend_footer_text);
            } else {
                mTxtFooterTip.setText("已经到底了");
            }
        }
    }

    @Override
    public void onReqError(final int reqType) {
        // Retry runs the same load type that failed; a failed type 3 load marks load-more as
        // failed instead.
        if (reqType == 1 || reqType == 2) {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.loadOrders(reqType);
                }
            });
        } else if (reqType == 3) {
            mAutoLoadMoreListView.onLoadMoreFailed();
        }
        mAutoLoadMoreListView.onRefreshComplete();
    }

    @Override
    public void checkLoadMore(boolean result) {
        if (result) {
            // Posted so the count is checked after layout. If every row fits on screen (getCount
            // equals getChildCount, for example 6 and 6), no scroll would ever trigger auto load,
            // so the next page is fetched here.
            mOrderListView.post(new Runnable() {
                @Override
                public void run() {
                    if(mOrderListView.getCount() == mOrderListView.getChildCount())
                        mPresenter.loadMore();
                }
            });
        }
    }

    @Override
    public void forceLoadMore() {
        // Unlike checkLoadMore, this loads the next page with no visibility check; posting only
        // defers it to the next UI-thread pass.
        mOrderListView.post(new Runnable() {
            @Override
            public void run() {
                mPresenter.loadMore();
            }
        });
    }

    /**
     * Titles for types 0 to 4; any other type gets the general empty text.
     */
    private int getEmptyTitleRes() {
        if (mOrderType == 0) {
            return R.string.order_empty;
        } else if (mOrderType == 1) {
            return R.string.order_unpaid_empty;
        } else if (mOrderType == 2) {
            return R.string.order_waiting_for_receiving_empty;
        } else if (mOrderType == 3) {
            return R.string.order_waiting_for_rating_empty;
        } else if (mOrderType == 4) {
            return R.string.order_waiting_for_group_empty;
        }
        return R.string.order_empty;
    }

    /**
     * Only the to-rate tab (3) has its own subtitle.
     */
    private int getEmptySubTitleRes() {
        if (mOrderType == 3) {
            return R.string.order_waiting_for_rating_empty_sub;
        }
        return R.string.order_empty_sub;
    }


    /**
     * Every attached tab receives these events. Only the tab whose index equals
     * getCurrentTabIndex() acts on the result. A tab one index away reloads page 1, and any
     * other tab ignores the event.
     */
    public void onEventMainThread(HotPlugModels.EventPayload eventPayload) {
        if (mFragmentListener == null) {
            return;
        }
        if (!isCurrentTab()) {
            //如果是相邻的tab需要刷新
            if (Math.abs(mFragmentListener.getCurrentTabIndex() - mOrderType) == 1) {
                // Example: current tab 2 reloads tabs 1 and 3, while tab 0 (difference 2) ignores
                // the event.
                mPresenter.loadOrders(1);
            }
            return;
        }
        // A disabled payload means the request itself failed; otherwise an unsuccessful result
        // shows the server's message.
        if (eventPayload.enabled) {
            if (eventPayload.data.success) {
                String eventType = eventPayload.clickEvent.name;
                if (!TextUtils.isEmpty(eventType)) {
                    if (eventType.equals("trade_delete")) {
                        doRefreshWithLoadingDlg();
                    } else if (eventType.equals("trade_cancel")) {
                        DToast.showToast(getActivity(), "取消成功");
                        doRefreshWithLoadingDlg();
                        // Only a cancel lowers the local unpaid count, because a cancelled trade
                        // no longer waits for payment.
                        BadgeUtils.getInstance().mWaitForPay--;
                    } else if (eventType.equals("trade_confirm")) {
                        DToast.showToast(getActivity(), "确认成功");
                        doRefreshWithLoadingDlg();
                    } else if (TextUtils.equals("trade_buy_more", eventType)) {
                        // Buy-more navigates away without refreshing the list.
                        TradeBuyMoreHelper.jumpToTarget(getActivity(), eventPayload);
                    }
                }
            } else {
                DToast.showToast(getActivity(), eventPayload.data.message);
            }
        } else {
            DToast.showToast(getActivity(), "网络错误，请稍候重试");
        }

    }

    /**
     * The dialog is dismissed in onReqComplete when this tab is current.
     */
    private void doRefreshWithLoadingDlg() {
        showLoadingDialog();
        mPresenter.loadOrders(1);
    }

    public void onEventMainThread(TradeOperateEvent event) {
        if (isCurrentTab()) {
            // The trade ID is kept in a field for the cancel dialog's confirm callback. Another
            // TradeOperateEvent arriving before confirmation replaces it.
            curOperatedTradeID = event.getTradeId();
            // Fetches the cancel reasons for the stored trade, and the cancel dialog follows on
            // success.
            initReasons();
        }
    }

    public void onEventMainThread(OrderRefreshEvent event) {
        // Keyed on the host's current index, not on mOrderType, so every attached tab reloads when
        // index 0 or 3 is showing.
        if (mFragmentListener != null && (mFragmentListener.getCurrentTabIndex() == 3 || mFragmentListener.getCurrentTabIndex() == 0)) {
            doRefreshWithLoadingDlg();
        }
    }

    public void onEventMainThread(AdsUpdateEvent event) {
        if (event.updated) {
            showAd();
        }
    }

    /**
     * Shows the loading dialog, queues the reason request for curOperatedTradeID, shows the cancel
     * dialog on success, and dismisses the loading dialog on completion.
     */
    private void initReasons() {
        GetTurnBackReasonRequest request = new GetTurnBackReasonRequest();
        request.setOrderId(curOperatedTradeID);
        request.setRequestListener(new TradeRequestListener<TurnBackReasonList>() {
            @Override
            public void onSuccess(TurnBackReasonList result) {
                handleReasons(result);
            }

            @Override
            public void onComplete() {

                dismissLoadingDialog();
            }

            public void handleReasons(TurnBackReasonList result) {
                showReasons(result);
            }
        });
        showLoadingDialog();
        addRequestToQueue(request);
    }

    private void showReasons(final TurnBackReasonList tbRList) {
        TradeCancelDialog tcd = new TradeCancelDialog(getActivity(), tbRList);
        tcd.setListener(new TradeCancelDialog.OnBtnSureClickListener() {
            @Override
            public void onSureClick(View v, TurnBackReason selectedItem) {
                // Confirming with no reason selected sends nothing.
                if (selectedItem != null)
                    turnBackTrade(curOperatedTradeID, selectedItem.id);
            }
        });
        tcd.show();
    }

    /**
     * Sends the cancel for the given trade and reason without a loading dialog; the result goes to
     * turnBackRequest.
     */
    private void turnBackTrade(String tid, int reason) {
        TurnBackTradeRequest request = new TurnBackTradeRequest();
        request.setOrderId(tid);
        request.setReason(reason);
        request.setRequestListener(new TradeRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData result) {
                handleTurnBackResult(result);
            }

            public void handleTurnBackResult(CommonData result) {
                turnBackRequest(result);
            }
        });
        addRequestToQueue(request);
    }

    /**
     * On failure it shows the server's message. On success it reloads page 1 and fetches fresh
     * badge counts.
     */
    public void turnBackRequest(CommonData result) {
        if (!result.success) {
            DToast.showToast(getActivity(), result.message);
        } else {
            mPresenter.loadOrders(1);
            // 更新徽标
            GetMessageBadgeRequest request = new GetMessageBadgeRequest();
            request.setRequestListener(new TradeRequestListener<BdMessageBadge>() {
                @Override
                public void onSuccess(BdMessageBadge result) {
                    handleBadge(result);
                }

                public void handleBadge(BdMessageBadge result) {
                    getBadgeRequest(result);
                }
            });
            addRequestToQueue(request);
        }

    }

    public void getBadgeRequest(BdMessageBadge result) {
        // The saved badge is posted along with a BadgeRefreshEvent, so badge views elsewhere can
        // update.
        BadgeUtils.saveBadge(result);

        // notify tab badge change
        EventBus.getDefault().post(result);
        EventBus.getDefault().post(new BadgeRefreshEvent());
    }

    private boolean isCurrentTab() {
        // False whenever no host listener is attached.
        return mFragmentListener != null && mFragmentListener.getCurrentTabIndex() == mOrderType;
    }

    @Override
    public List<PageLifeCycleListener> getPageListener() {
        List<PageLifeCycleListener> list = new ArrayList<>();
        // Each call replaces the tracker, so the page getter and updateBody use the one created
        // last, bound to the current list view.
        mProductListShowListener = new ListShowTracker(mAutoLoadMoreListView);
        Map<String, Object> params = new HashMap<>();
        params.put("tab", ViewPagerAnalyzer.sTab);
        params.put("e_name", "推荐商品_曝光");
        mProductListShowListener.setExtraParams(params);
        list.add(mProductListShowListener);
        return list;
    }

}
