/*
 * Runs an order-detail screen whose list mixes order cells produced by a hot-plug engine with
 * pages of recommended products, both fed through one wrapper adapter. The fragment starts loads
 * through OrderDetailPresenter, and the presenter calls back through the ICallbackView methods to
 * fill the list, the footer action bar, the subscription header and the request states, where type
 * 1 is the order load and type 2 the recommendation page. Footer buttons arrive as JSON and are
 * split between a visible bar and a "更多" popup. Their clicks lead to refund or turn-back reason
 * dialogs, share routing, clipboard copying, the buy-more helper or generic event dispatch.
 * EventBus is registered in onCreate and unregistered in onDestroy, and most incoming events, like
 * the group, refund and button countdowns when they end, reload the detail.
 */
package com.valsaro.minebex.order.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.DialogBuilder;
import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.common.share.util.ShareConfig;
import com.dovar.dtoast.DToast;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.ListShowTracker;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.dialog.OrderBagDialogHelper;
import com.valsaro.minebex.dialog.TradeCancelDialog;
import com.valsaro.minebex.dialog.WeChatPromotionDialog;
import com.valsaro.minebex.event.OrderHeaderEvent;
import com.valsaro.minebex.event.OrderRefreshEvent;
import com.valsaro.minebex.event.SceneChangeEvent;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.adapter.CellListAdapter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.RequestEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownEvent;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.SubscribeInfoModel;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.order.OrderBag;
import com.valsaro.minebex.order.adapter.CancelReasonAdapter;
import com.valsaro.minebex.order.adapter.DelegateTradeAdapter;
import com.valsaro.minebex.order.event.OrderRequestEvent;
import com.valsaro.minebex.order.hotpotui.assembly.CommonModelParser;
import com.valsaro.minebex.order.hotpotui.assembly.SellerInfoFilterComposer;
import com.valsaro.minebex.order.hotpotui.assembly.ViewHolderRegistrar;
import com.valsaro.minebex.order.hotpotui.detail.event.ApplyRefundEvent;
import com.valsaro.minebex.order.hotpotui.detail.event.OrderShareEvent;
import com.valsaro.minebex.order.hotpotui.detail.event.RemindShipReceiveEvent;
import com.valsaro.minebex.order.model.OrderButton;
import com.valsaro.minebex.order.model.OrderButtonData;
import com.valsaro.minebex.order.model.OrderReturnApply;
import com.valsaro.minebex.order.model.OrderReturnReason;
import com.valsaro.minebex.order.model.OrderReturnReasonList;
import com.valsaro.minebex.order.model.OrderSwitchModel;
import com.valsaro.minebex.order.model.TurnBackReason;
import com.valsaro.minebex.order.model.TurnBackReasonList;
import com.valsaro.minebex.order.model.WeChatPromotionPopupModel;
import com.valsaro.minebex.order.request.GetTurnBackReasonRequest;
import com.valsaro.minebex.order.request.OrderReturnApplyRequest;
import com.valsaro.minebex.order.request.OrderReturnReasonGetRequest;
import com.valsaro.minebex.order.request.TurnBackTradeRequest;
import com.valsaro.minebex.order.request.WeChatPromotionPopupRequest;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.share.WeixinSharePlatform;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.utils.CountDownTimer;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.TradeBuyMoreHelper;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.event.RefreshEvent;
import com.valsaro.beishop.bdbase.event.TabEvent;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.beishop.bdbase.request.GetBeidianMessageBadgeRequest;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

@PageTag(value = "订单详情", source = true)
public class OrderDetailFragment extends BaseFragment implements OrderDetailPresenter.ICallbackView {
    /**
     * The message `what` used by CountDownHandler for the per-second tick that rewrites a footer
     * button's label.
     */
    private static final int MSG_COUNT_DOWN = 1000;
    /**
     * Upper bound, exclusive, in seconds for the hour-style countdown text in formatCountdown.
     * Remaining times at or above it are shown as the plain label.
     */
    private static final int MAX_COUNTDOWN_SECONDS = 216000;
    private static final int ONE_HOUR = 60 * 60;//1小时
    /**
     * Preference key that records whether the share guide bubble has already been shown, so the
     * bubble appears at most once per install.
     */
    private static final String SHOW_ORDER_SHARE_GUIDE = "show_order_share_guide";
    /**
     * How long, in milliseconds, the share guide bubble stays on screen before the delayed
     * runnable dismisses it.
     */
    private static final int DELAY_TIME = 3000;
    /**
     * Gap in dp between the bottom of the screen and the bottom of the guide bubble, used when
     * computing its y position.
     */
    private static final int GUIDE_MARGING_HEIGHT = 40;
    private static final int GUIDE_ITEM_HEIGHT = 32;
    private static final int GUIDE_TEXT_SIZE = 13;
    private AutoLoadMoreListView mAutoLoadMoreListView;
    private ListView mListView;
    private String mOrderId;
    private DelegateTradeAdapter mOrderDetailWrapperAdapter;
    protected View mVRecommendFooter;
    protected EmptyView mEmptyViewHeader;
    private EmptyView mEmptyView;
    private BackToTopButton mBackTopBtn;
    private RelativeLayout mRlQuickWatchMainView;
    private LinearLayout mLlQuickWatchContainer;
    private PopupWindow mPopupWindow;
    /**
     * Measured height of the "更多" popup content, written by getMorePopWindow and read when
     * choosing the popup's y position, so the popup must be built before it is placed.
     */
    private int mPopWindowHeight;
    private android.app.AlertDialog dialog;
    private ImageView ivDialogClose;
    private TextView tvDialogText, tvDialogGoWechat;
    private GifImageView mIvOrderBag;

    // 点击回退理由列表的单号
    private String curOperatedTradeID;

    private TextView mGroupDesc;

    private LinearLayout headerAttactContainer;
    private TextView btnHeaderSubscrip;
    private TextView tvHeaderAttactDesc;
    private CircleImageView ivHeaderAttactIcon;

    /**
     * Set only by updateHeaderAttachInfo. The WeChat dialog reads it, and the header button that
     * opens that dialog sits in the container that only that method makes visible.
     */
    private SubscribeInfoModel subscribeInfo;
    //页面trace数据观察
    private ListShowTracker mProductListShowListener;


    private HBHotPlugEngine mHotPlugUI;
    private OrderDetailPresenter mPresenter;

    /**
     * True between onResume and the next onSaveInstanceState. It gates both the popup request and
     * WeChatPromotionDialog.showPopup, so no promotion dialog is requested after the state has
     * been saved.
     */
    private boolean mCanShowDialog;

    /**
     * The last promotion popup request, kept so fetchPopupInfo can skip starting a second one
     * while this one is still active.
     */
    private WeChatPromotionPopupRequest mPopupRequest;

    private View mOrderBagRl;

    /**
     * Reason id chosen in the refund reason dialog, stored just before the return-apply request is
     * sent.
     */
    private int mReasonId = 0;
    /**
     * Listener for the return-apply request. It hides the loading dialog, shows any server
     * message, and on success closes the reason dialog and reloads the detail so the footer
     * buttons reflect the new state.
     */
    private SimpleListener<OrderReturnApply> mOrderReturnApplyRequestListener = new SimpleListener() {
        @Override
        public void onSuccess(Object data) {
            handleApply((OrderReturnApply) data);
        }

        protected void handleApply(OrderReturnApply data) {
            dismissLoadingDialog();
            if (!TextUtils.isEmpty(data.message))
                DToast.showToast(getActivity(), data.message);
            if (data.success) {
                // 回退申请成功后，关闭对话框，重新请求订单详情
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                getOrderDetail();
            }
        }

        @Override
        public void onError(Exception e) {
            dismissLoadingDialog();
            handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "comefrom_chat" decides whether the composer hides seller information. "oid" is the
        // order id sent with every detail load and return application, defaulting to an empty
        // string.
        boolean fromChat = getArguments().getBoolean("comefrom_chat", false);
        mOrderId = getArguments().getString("oid", "");
        // Clears the static stop flag that an earlier fragment's onDestroy may have set, so this
        // instance's button countdowns tick again.
        isCountDownStop = false;

        // The engine is built once per fragment instance with the order parser, seller-info
        // composer and view-holder registrar. The presenter and the cell adapter below share this
        // same engine.
        if (mHotPlugUI == null) {
            mHotPlugUI = new HBHotPlugEngine.Builder()
                    .setDataParser(new CommonModelParser())
                    .setComposer(new SellerInfoFilterComposer().setHideSellerInfo(fromChat))
                    .setViewTypeIndexerInitiator(new ViewHolderRegistrar())
                    .build();
        }

        mPresenter = new OrderDetailPresenter(this, mHotPlugUI);
        CellListAdapter hotPlugAdapter = new CellListAdapter(mHotPlugUI, null);

        // The wrapper adapter holds the order cells, through the hot-plug adapter, and the
        // recommendation adapter, so one ListView shows both.
        mOrderDetailWrapperAdapter = new DelegateTradeAdapter(getActivity());
        mOrderDetailWrapperAdapter.setAdapter(hotPlugAdapter);

        //推荐商品的适配器
        mOrderDetailWrapperAdapter.recommendAdapter = new RecommendAdapter(getActivity());
        // Exposure tracking for recommended items goes through mProductListShowListener, which is
        // only assigned in getPageListener, so this getter relies on that method having run first.
        mOrderDetailWrapperAdapter.recommendAdapter.setPageGetter(new Item2PageGetter() {
            @Override
            public Object getPage(Object data) {
                return mProductListShowListener.getPage(data);
            }
        });

        // Subscribes the onEventMainThread methods below. greenrobot EventBus delivers those on
        // the main thread, so they may touch views directly.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The footer view is created here but only added to the list once recommendations run out,
        // in onReqSuccess type 2.
        mVRecommendFooter = inflater.inflate(R.layout.recommend_footer, null, false);
        mEmptyViewHeader = new EmptyView(getActivity());
        mFragmentView = inflater.inflate(R.layout.hotplug_common_layout, container, false);
        // The order bag overlay is inflated straight into the root only when the root is a
        // RelativeLayout. Otherwise mIvOrderBag stays null and setOrderBag's visible branch is
        // skipped.
        if (mFragmentView instanceof RelativeLayout) {
            mOrderBagRl = inflater.inflate(R.layout.order_item_order_bag, (RelativeLayout) mFragmentView, true);
            mIvOrderBag = (GifImageView) mOrderBagRl.findViewById(R.id.iv_order_bag);
            mIvOrderBag.setVisibility(View.GONE);
        }
        mRlQuickWatchMainView = (RelativeLayout) mFragmentView.findViewById(R.id.rl_order_handle);
        mLlQuickWatchContainer = (LinearLayout) mFragmentView.findViewById(R.id.ll_detail_footer_container);
        mGroupDesc = (TextView) mFragmentView.findViewById(R.id.tv_group_desc);
        mAutoLoadMoreListView = (AutoLoadMoreListView) findViewById(R.id.list_lv);
        mEmptyView = (EmptyView) findViewById(R.id.list_empty_view);
        mBackTopBtn = (BackToTopButton) findViewById(R.id.back_top_btn);
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list must be wired to its adapter and empty view before getOrderDetail runs, because
        // the load immediately resets mEmptyView to the fetching state.
        initListView();
        getOrderDetail();
        initHeaderAttachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the static countdown chain, the group timer and the refund timer so none keeps
        // posting text or reloads after the fragment is gone.
        isCountDownStop = true;
        if (mRefundCountTimer != null) {
            mRefundCountTimer.cancel();
        }
        if (mFightCountTimer != null) {
            mFightCountTimer.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Cleared before the superclass saves state, so a popup response arriving afterwards is
        // not shown while fragment transactions are no longer allowed.
        mCanShowDialog = false;

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        mCanShowDialog = true;
    }

    /**
     * Requests promotion popup content for a scene and shows it through the child fragment
     * manager. It only requests while the fragment is resumed and no earlier popup request is
     * still active, so repeated scene events do not stack requests.
     */
    private void fetchPopupInfo(int scene) {
        if (mCanShowDialog && !CommonUtils.isRequestActive(mPopupRequest)) {
            mPopupRequest = new WeChatPromotionPopupRequest(scene);
            mPopupRequest.setRequestListener(new ApiRequestListener() {
                @Override
                public void onSuccess(Object result) {
                    showPopup((WeChatPromotionPopupModel) result);
                }

                private void showPopup(WeChatPromotionPopupModel model) {
                    WeChatPromotionDialog.showPopup(model, getChildFragmentManager(), mCanShowDialog);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Exception e) {
                }
            });
            addRequestToQueue(mPopupRequest);
        }
    }


    /**
     * Binds the subscription header views. The header button lazily builds the WeChat dialog on
     * first click, reuses it afterwards, and logs a click event each time.
     */
    private void initHeaderAttachView() {
        headerAttactContainer = (LinearLayout) findViewById(R.id.header_container);
        btnHeaderSubscrip = (TextView) findViewById(R.id.tv_header_btn);
        tvHeaderAttactDesc = (TextView) findViewById(R.id.tv_header_desc);
        ivHeaderAttactIcon = (CircleImageView) findViewById(R.id.iv_header_icon);

        btnHeaderSubscrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> data = new HashMap<>();
                data.put("router", "bb/trade/order_detail");
                analyse("订单详情_公众号布点_弹窗按钮点击", data);
                if (dialog == null)
                    initWeChatDialog();
                dialog.show();
            }
        });
    }

    /**
     * Builds the subscription dialog. The go-to-WeChat button copies the keyword from
     * subscribeInfo to the clipboard, logs the click, tries to open WeChat through the app id from
     * ShareConfig, and closes the dialog only if WeChat opened. Otherwise it shows a toast and
     * leaves the dialog up.
     */
    private void initWeChatDialog() {
        View dialogContainer = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.dialog_show_subscribe_info, null, false);
        tvDialogText = (TextView) dialogContainer.findViewById(R.id.tv_content);
        ivDialogClose = (ImageView) dialogContainer.findViewById(R.id.dialog_close);
        tvDialogGoWechat = (TextView) dialogContainer.findViewById(R.id.btn_go_to_wechat);
        ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tvDialogGoWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.copyToClipboard(AppGlobals.getApplication(), subscribeInfo.getKey_word(), "");
                Map<String, Object> data = new HashMap<>();
                data.put("router", "bb/trade/order_detail");
                analyse("订单详情_公众号布点_弹窗按钮点击", data);
                IWXAPI api = WXAPIFactory.createWXAPI(AppGlobals.getApplication(), ShareConfig.getInstance().getWeixinAppId());
                if (!api.openWXApp()) {
                    DToast.showToast(getActivity(), "您还没有安装微信！");
                } else {
                    dialog.cancel();
                }
            }
        });
        // The text is filled once here from subscribeInfo, so later header updates do not change
        // an already created dialog.
        setWeChatDialogContent();
        DialogBuilder.Builder builder = new DialogBuilder.Builder(getContext());
        builder.setView(dialogContainer);
        dialog = builder.create();
    }

    /**
     * Joins the subscription content lines with newlines and no trailing newline, so ["a", "b"]
     * gives "a\nb". An empty list leaves the dialog text as the layout defines it.
     */
    private void setWeChatDialogContent() {
        StringBuilder stringBuilder = new StringBuilder();
        List content = subscribeInfo.getContent();
        if (content.size() != 0) {
            for (int i = 0; i < content.size(); i++) {
                if (i != content.size() - 1)
                    stringBuilder.append(content.get(i) + "\n");
                else
                    stringBuilder.append(content.get(i));
            }
            tvDialogText.setText(stringBuilder);
        }
    }

    private void initListView() {
        // Pull-to-refresh is off. Only the load-more path is active, and it asks the presenter
        // whether another recommendation page exists before calling loadMoreRecommend.
        mAutoLoadMoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mAutoLoadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mPresenter.isHasMore();
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadMoreRecommend();
            }
        });
        mListView = mAutoLoadMoreListView.getRefreshableView();
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mOrderDetailWrapperAdapter);
    }

    /**
     * Full reload. It passes -1, while OrderHeaderEvent passes its own type through the overload
     * below.
     */
    private void getOrderDetail() {
        getOrderDetail(-1);
    }

    /**
     * Every reload first puts the empty view into the fetching state, then asks the presenter to
     * load the order with the given header type. The results come back through
     * updateOrderDetailBody and onReqSuccess or onReqError.
     */
    private void getOrderDetail(int onlyHeaderType) {
        //重新请求订单详情时，EmptyView状态置为正在请求的状态
        mEmptyView.resetAsFetching();
        mPresenter.loadOrderDetail(mOrderId, onlyHeaderType);
    }


    /**
     * Replaces the order cells only when the wrapped adapter is the hot-plug CellListAdapter. It
     * then tells the back-to-top button how many cells there are so it can decide when to appear.
     */
    @Override
    public void updateOrderDetailBody(List<ItemCell> cells) {
        BaseAdapter adapter = mOrderDetailWrapperAdapter.getAdapter();
        if (adapter instanceof CellListAdapter) {
            ((CellListAdapter) adapter).setCells(cells);
            mOrderDetailWrapperAdapter.notifyDataSetChanged();
        }

        mBackTopBtn.setBackToTop(mAutoLoadMoreListView, cells.size());
    }

    /**
     * isfrom true means a further recommendation page: it is reported as appended to exposure
     * tracking and appended to the list. False means the first page, which replaces any earlier
     * recommendations.
     */
    @Override
    public void updateRecommondBody(RecommendData data, boolean isfrom) {
        if (isfrom) {
            //更多上报位置
            mProductListShowListener.onDataLoaded(true, data.pageTrackData, data.items);
            mOrderDetailWrapperAdapter.appendRecommend(data);
        } else {
            //初始化
            mProductListShowListener.onDataLoaded(false, data.pageTrackData, data.items);
            mOrderDetailWrapperAdapter.replaceRecommend(data);
        }
    }

    /**
     * Shows the floating order bag when there is one. A simg ending in "gif" loads as an animated
     * GIF, another URL loads as a still image, and an empty simg falls back to a bundled drawable.
     * Tapping opens the bag dialog for this page's router.
     */
    private void setOrderBag(final OrderBag ob) {
        if (mIvOrderBag != null && ob != null) {
            mIvOrderBag.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(ob.simg)) {
                if (ob.simg.endsWith("gif")) {
                    ImageLoader.with(this).load(ob.simg).asGif().into(mIvOrderBag);
                } else {
                    ImageLoader.with(this).load(ob.simg).into(mIvOrderBag);
                }
            } else {
                mIvOrderBag.setImageResource(R.drawable.img_shop_packet3);
            }

            mIvOrderBag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderBagDialogHelper.showOrderBagDialog(getActivity(), ob, "bb/trade/order_detail");
                }
            });
        } else {
            mIvOrderBag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReqStart(int type) {
    }

    /**
     * Type 1 finishes the order load: it ends any load-more indicator, refreshes the order bag and
     * hides the empty view. Type 2 adds the "no more" footer only when the presenter has no more
     * pages and at least one recommendation exists. Otherwise it removes the footer.
     */
    @Override
    public void onReqSuccess(int type) {
        switch (type) {
            case 1:
                mAutoLoadMoreListView.onLoadMoreCompleted();
                setOrderBag(mPresenter.getOrderBag());
                mEmptyView.setVisibility(View.GONE);
                break;
            case 2:
                mAutoLoadMoreListView.onLoadMoreCompleted();
                if (!mPresenter.isHasMore() && mOrderDetailWrapperAdapter.getRecommendCount() != 0) {
                    mListView.addFooterView(mVRecommendFooter);
                } else {
                    mListView.removeFooterView(mVRecommendFooter);
                }
                break;
        }
    }

    @Override
    public void onReqError(Exception e, int type) {
        // Error handling is skipped when the fragment is detached, but the state reset below still
        // runs.
        if (getActivity() != null) {
            handleException(e);
        }
        switch (type) {
            case 1:
                // A failed order load turns the empty view into a retry control that reloads the
                // detail.
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getOrderDetail();
                        mEmptyView.resetAsFetching();
                    }
                });
                break;
            case 2:
                mListView.removeFooterView(mVRecommendFooter);
                break;
        }
    }

    @Override
    public void onReqComplete(int type) {
        switch (type) {
            case 1:
                break;
            case 2:
                mAutoLoadMoreListView.onRefreshComplete();
                break;
        }
    }

    private RefundCountDownTimer mRefundCountTimer;
    private FightCountDownTimer mFightCountTimer;

    /**
     * Rebuilds the footer action bar from the presenter's JSON. A missing object, or a missing or
     * empty "buttons" array, hides the bar. Otherwise the label may start a group or refund
     * countdown in mGroupDesc, and the buttons are split between the visible bar and the "更多"
     * popup.
     */
    @Override
    public void updateFooterView(JsonObject jData) {
        if (getActivity() == null) {
            return;
        }
        if (jData == null) {
            mRlQuickWatchMainView.setVisibility(View.GONE);
            return;
        }

        JsonArray jbtns = jData.getAsJsonArray("buttons");

        if (jbtns != null && jbtns.size() > 0) {
            mRlQuickWatchMainView.setVisibility(View.VISIBLE);
        } else {
            mRlQuickWatchMainView.setVisibility(View.GONE);
            return;
        }


        // The container is emptied first so repeated updates do not pile up buttons.
        mLlQuickWatchContainer.removeAllViews();

        JsonObject labelJson = jData.getAsJsonObject("label");
        long endTime = 0;
        long applyTime = 0;
        int needNum = 0;
        boolean isFight = false;
        // gmt_end wins over apply_return_left_time. A refund countdown starts only when there is
        // no positive end time. Each branch cancels its earlier timer first, so only one timer of
        // each kind writes to mGroupDesc.
        if (!isEmpty(labelJson)) {
            if (hasObject(labelJson, "gmt_end")) {
                endTime = labelJson.get("gmt_end").getAsLong();
            }
            if (hasObject(labelJson, "apply_return_left_time")) {
                applyTime = labelJson.get("apply_return_left_time").getAsLong();
            }
            if (endTime > 0) {
                if (hasObject(labelJson, "needNum")) {
                    needNum = labelJson.get("needNum").getAsInt();
                }
                if (mFightCountTimer != null) {
                    mFightCountTimer.cancel();
                }
                // gmt_end is handed to DateUtils2.getRemainingSeconds, and the seconds it returns
                // are converted to milliseconds for the timer. needNum defaults to 0 when absent.
                mFightCountTimer = new FightCountDownTimer(DateUtils2.getRemainingSeconds(endTime) * 1000L, mGroupDesc, needNum);
                mFightCountTimer.start();
                isFight = true;
            } else if (applyTime > 0) {
                if (mRefundCountTimer != null) {
                    mRefundCountTimer.cancel();
                }
                // apply_return_left_time is already a remaining duration in seconds, so it is only
                // scaled to milliseconds.
                mRefundCountTimer = new RefundCountDownTimer(applyTime * 1000, mGroupDesc);
                mRefundCountTimer.start();
                isFight = true;
            }

        }
        List<JsonElement> moreButtons = new ArrayList<>();//更多弹框中的内容
        List<JsonElement> buttons = new ArrayList<>();//底部条展示内容
        // With a countdown label, only the last button stays on the bar. Three buttons put indexes
        // 0 and 1 into the popup and index 2 on the bar. Without a label, the last three stay on
        // the bar, so five buttons put indexes 0 and 1 into the popup and 2, 3 and 4 on the bar.
        int jsonLength = jbtns.size();
        //是否是拼团
        if (isFight) {
            if (jsonLength > 1) {
                for (int i = 0; i < jsonLength; i++) {
                    if (i < jsonLength - 1)
                        moreButtons.add(jbtns.get(i));
                    else
                        buttons.add(jbtns.get(i));
                }
            } else
                buttons.add(jbtns.get(0));
        } else {
            if (jsonLength > 3) {
                for (int i = 0; i < jsonLength; i++) {
                    if (i < jsonLength - 3)
                        moreButtons.add(jbtns.get(i));
                    else
                        buttons.add(jbtns.get(i));
                }
            } else {
                for (int i = 0; i < jsonLength; i++) {
                    buttons.add(jbtns.get(i));
                }
            }
        }
        // The "更多" entry is added before the visible buttons, so it sits at the leading end of the
        // container.
        if (moreButtons.size() > 0) {
            createFooterMoreButton(moreButtons);
        }
        createFooterShowButton(buttons);
    }


    @Override
    public void updateHeaderAttachInfo(Boolean isShow, SubscribeInfoModel model) {
        // Does nothing unless the model is present and isShow is true, so an earlier header stays
        // as it was.
        if (model != null && isShow) {
            subscribeInfo = model;
            headerAttactContainer.setVisibility(View.VISIBLE);
            // Posted so it runs after the header is attached. The list's top margin is set to the
            // header's layout height so the first rows start below the header instead of under it.
            headerAttactContainer.post(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup.MarginLayoutParams) mAutoLoadMoreListView.getLayoutParams()).topMargin = headerAttactContainer.getLayoutParams().height;
                }
            });
            ImageLoader.with(this).load(subscribeInfo.getIcon()).into(ivHeaderAttactIcon);
            tvHeaderAttactDesc.setText(subscribeInfo.getDesc());
            btnHeaderSubscrip.setText(subscribeInfo.getTitle());
        }
    }

    @Override
    public void updateOrderSwitchBtn(OrderSwitchModel model) {
        // The switch model is posted on EventBus, and whichever subscriber owns the order switch
        // buttons handles it.
        EventBus.getDefault().post(model);
    }

    /**
     * Adds the "更多" entry for buttons that do not fit on the bar. Any popup left from an earlier
     * footer is dismissed and dropped, so the next click builds a fresh one from the current
     * button list.
     */
    private void createFooterMoreButton(final List<JsonElement> buttons) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_order_detail_footer_button, null).findViewById(R.id.btn);
        LinearLayout.LayoutParams 更多params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        更多params.setMargins(0, 0, DisplayUtils.dp2px(15f), 0);
        tv.setPadding(DisplayUtils.dp2px(5f), 5, DisplayUtils.dp2px(5f), 5);
        tv.setLayoutParams(更多params);
        tv.setBackgroundResource(0);
        tv.setText("更多");

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built lazily on first click, and building it also measures
                // mPopWindowHeight, which the position below needs.
                if (mPopupWindow == null) {
                    mPopupWindow = getMorePopWindow(buttons);
                }
                if (!mPopupWindow.isShowing()) {
                    // The popup is centred on the button horizontally, using the 103dp width given
                    // in getMorePopWindow. Vertically its bottom sits 49dp above the screen
                    // bottom. For example, with a 2000px screen, 147px for 49dp and a 300px popup,
                    // y is 1553.
                    int os = DisplayUtils.getScreenHeight(AppGlobals.getApplication()) - DisplayUtils.dp2px(49f);
                    int xOffset = DisplayUtils.dp2px(103f);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + (v.getWidth() / 2) - (xOffset / 2), os - mPopWindowHeight);
                } else {
                    mPopupWindow.dismiss();
                }

                HashMap<String, Object> properties = new HashMap<>();
                CommonUtils.addRouterParam(properties);
                AnalyseTracker.getInstance().trackClick("更多按钮", properties);
            }
        });

        mLlQuickWatchContainer.addView(tv);
    }

    /**
     * Inflates one fixed-size button per visible entry, styles it, wires its click, and may attach
     * the share guide bubble and a per-second countdown to it.
     */
    private void createFooterShowButton(List<JsonElement> buttons) {
        //当底部条只有一个分享按钮且分享不可用时隐藏底部条
        if (buttons.size() == 1 && GsonUtils.fromJson(buttons.get(0).toString(), OrderButton.class).getClickAction() instanceof OrderShareEvent && !WeixinSharePlatform.Companion.isAvailable()) {
            mRlQuickWatchMainView.setVisibility(View.GONE);
            return;
        }

        for (JsonElement jbtn : buttons) {
            final OrderButton ob = GsonUtils.fromJson(jbtn.toString(), OrderButton.class);
            // With other buttons present, an unavailable share button is just skipped.
            if (ob.getClickAction() instanceof OrderShareEvent && !WeixinSharePlatform.Companion.isAvailable()) {
                continue;
            }
            final TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_order_detail_footer_button, null).findViewById(R.id.btn);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(76f), DisplayUtils.dp2px(26f));
            params.setMargins(0, 0, DisplayUtils.dp2px(12f), 0);
            tv.setLayoutParams(params);
            tv.setText(ob.text);

            // "normal" and "disable" change only the text colour. "highlight" also sets the red
            // rounded background. Any other style keeps the layout defaults.
            if (TextUtils.equals(ob.style, "normal")) {
                tv.setTextColor(getResources().getColor(R.color.text_main_3d));
            } else if (TextUtils.equals(ob.style, "highlight")) {
                tv.setTextColor(getResources().getColor(R.color.bg_red));
                tv.setBackgroundResource(R.drawable.order_btn_red_semi_circle);
            } else if (TextUtils.equals(ob.style, "disable")) {
                tv.setTextColor(getResources().getColor(R.color.text_main_66));
            }
            footerBtnClick(tv, ob);
            //新手引导气泡
            if (!PreferenceUtils.getBoolean(getActivity(), SHOW_ORDER_SHARE_GUIDE, false)
                    && ob.getClickAction() instanceof OrderShareEvent
                    && !TextUtils.isEmpty(((OrderShareEvent) ob.getClickAction()).getGuideText())) {
                // Posted so the button has been laid out and has a screen position and width when
                // the bubble is placed against it.
                tv.post(new Runnable() {
                    @Override
                    public void run() {

                        getGuidePopWindow(((OrderShareEvent) ob.getClickAction()).getGuideText(), tv);
                    }
                });
            }

            mLlQuickWatchContainer.addView(tv);

            // mGmtCountDown is an absolute time in seconds. Subtracting the current time in
            // seconds gives what is left, so a deadline 125 s away sends 125, and the handler then
            // shows 124 first.
            int activeTime = (int) (ob.mGmtCountDown - DateUtils2.currentTimeMillis() / 1000L);
            if (ob.mGmtCountDown > 0 && activeTime > 0) {
                // CountDownHandler reads the button's tag as its title, so any button
                // sent here must carry that tag.
                tv.setTag(ob.text);
                mCountDownHandler.sendMessage(Message.obtain(null, MSG_COUNT_DOWN, activeTime, 0, tv));
            }
        }
    }

    /**
     * Sets no listener when the button has no action or the action lacks "type", so such buttons
     * do nothing on tap. Otherwise it resolves the click event once and routes taps by event type.
     */
    private void footerBtnClick(final TextView tv, final OrderButton mOrderButton) {
        if (mOrderButton.action == null) {
            return;
        } else {
            if (!mOrderButton.action.has("type")) {
                return;
            }
            final ClickEvent clickEvent = mOrderButton.getClickAction();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in order. Refund opens the return-reason flow. An unknown
                    // event of type "turn_back" remembers its oid and opens the turn-back flow.
                    // Share opens its target and logs it. Remind copies text and shows tips.
                    // Buy-more goes to its helper, and everything else goes to EventCenter.
                    if (clickEvent instanceof ApplyRefundEvent) {
                        getReasons();
                    } else if (clickEvent instanceof UnknownEvent) {
                        // Unknown events of any other type are ignored on tap.
                        if (((UnknownEvent) clickEvent).type.equals("turn_back")) {
                            curOperatedTradeID = clickEvent.getParameterString("oid");
                            initReasons();
                        }
                    } else if (clickEvent instanceof OrderShareEvent) {
                        if (((OrderShareEvent) clickEvent).getTarget() != null) {
                            HBRouter.open(getActivity(), ((OrderShareEvent) clickEvent).getTarget());
                            sendStatistics(clickEvent.getEventClick());
                        }
                    } else if (clickEvent instanceof RemindShipReceiveEvent) {
                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);  //获取剪贴板管理器：
                        if (cmb != null) {
                            cmb.setPrimaryClip(ClipData.newPlainText(null, ((RemindShipReceiveEvent) clickEvent).getText()));
                        }
                        String statusReminder = ((RemindShipReceiveEvent) clickEvent).getTips();
                        if (!TextUtils.isEmpty(statusReminder)) {
                            ToastUtils.show(statusReminder);
                        }
                    } else if (TradeBuyMoreHelper.isTradeBuyMoreEvent(clickEvent)) {
                        // Checked before the generic dispatch, so buy-more events always take the
                        // helper path and are treated as RequestEvent.
                        TradeBuyMoreHelper.buyMoreWrapped(getActivity(), (RequestEvent) clickEvent);
                    } else {
                        EventCenter.dispatch(getActivity(), clickEvent);
                    }
                }
            });
        }
    }

    /**
     * Builds the one-time share guide bubble above the share button. Measuring with unspecified
     * specs gives the content size before showing, which centres the bubble on the button with its
     * bottom GUIDE_MARGING_HEIGHT dp above the screen bottom.
     */
    private void getGuidePopWindow(String shareGuide, TextView shareBtn) {
        View mGuideLayout = getActivity().getLayoutInflater().inflate(R.layout.bd_order_share_guide_layout, null, false);
        final PopupWindow popupWindow = new PopupWindow(mGuideLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//空白处生效
        popupWindow.setOutsideTouchable(true);
        int height = DisplayUtils.dp2px(GUIDE_ITEM_HEIGHT);//气泡高
        LinearLayout layout = (LinearLayout) mGuideLayout.findViewById(R.id.share_guide_layout);
        TextView shareGuideBtn = new TextView(getActivity());
        LinearLayout.LayoutParams sharelayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        shareGuideBtn.setLayoutParams(sharelayoutParams);
        shareGuideBtn.setGravity(Gravity.CENTER);
        shareGuideBtn.setTextColor(getResources().getColor(R.color.white));
        shareGuideBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, GUIDE_TEXT_SIZE);
        layout.addView(shareGuideBtn);
        shareGuideBtn.setText(shareGuide);
        mGuideLayout.measure(0, 0);
        int os = DisplayUtils.getScreenHeight(AppGlobals.getApplication()) - DisplayUtils.dp2px(GUIDE_MARGING_HEIGHT);
        int guidePopWindowWidth = mGuideLayout.getMeasuredWidth();
        int guidePopWindowHeight = mGuideLayout.getMeasuredHeight();
        int[] location = new int[2];
        shareBtn.getLocationOnScreen(location);
        if (!BdUtils.isActivityDestroyed(getActivity())) {
            if (!popupWindow.isShowing()) {
                // The flag is stored just as the bubble is shown, so later footer rebuilds never
                // show it again, and an exposure event is logged.
                PreferenceUtils.putBoolean(getActivity(), SHOW_ORDER_SHARE_GUIDE, true);
                Map<String, Object> items = new HashMap<>();
                items.put("e_name", "订单详情_新手引导分享曝光");
                EventTracker.getInstance().track("float_start", items);
                popupWindow.showAtLocation(shareBtn, Gravity.NO_GRAVITY, location[0] + (shareBtn.getWidth() / 2) - (guidePopWindowWidth / 2), os - guidePopWindowHeight);//左下
            }
        }
        // Auto-dismisses after DELAY_TIME if the activity is still alive and the bubble is still
        // up. A tap outside can close it earlier because it is outside-touchable with a background
        // set.
        shareBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!BdUtils.isActivityDestroyed(getActivity()) && popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        }, DELAY_TIME);

    }

    /**
     * Turns the event's click JSON into a map for the click tracker. A null object logs nothing.
     */
    private static void sendStatistics(JsonObject jsonObject) {
        if (jsonObject != null) {
            Map<String, Object> data = JsonUtils.toMap(jsonObject);
            EventTracker.getInstance().trackClick(null, null, data);
        }
    }

    /**
     * Builds the dark list of overflow actions, one 44dp row per button. After adding the rows it
     * measures the content and stores its height in mPopWindowHeight for placement.
     */
    private PopupWindow getMorePopWindow(final List<JsonElement> buttons) {
        View mMoreLayout = getActivity().getLayoutInflater().inflate(R.layout.trade_more_btn_layout, null, false);
        final PopupWindow popupWindow = new PopupWindow(mMoreLayout, DisplayUtils.dp2px(103f), LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//空白处生效
        popupWindow.setOutsideTouchable(true);
        int height = DisplayUtils.dp2px(44f);
        LinearLayout layout = (LinearLayout) mMoreLayout.findViewById(R.id.more_btn_layout);

        for (JsonElement jbtn : buttons) {
            final TextView tv = new TextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            layout.addView(tv);
            final OrderButton ob = GsonUtils.fromJson(jbtn.toString(), OrderButton.class);
            tv.setText(ob.text);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is closed before the row's action runs, so it does not stay on
                    // screen over the next screen or dialog.
                    popupWindow.dismiss();
                    // A throwaway TextView receives the same listener that footerBtnClick gives
                    // visible buttons, and performClick runs it. Overflow rows therefore share the
                    // footer's routing, and rows without a usable action do nothing.
                    TextView actionView = new TextView(getActivity());
                    footerBtnClick(actionView, ob);
                    actionView.performClick();
                }
            });
        }
        mMoreLayout.measure(0, 0);
        mPopWindowHeight = mMoreLayout.getMeasuredHeight();
        return popupWindow;
    }

    /**
     * The open refund reason dialog. It is shared between the dialog's own cancel button and the
     * return-apply listener, which both close it and null it.
     */
    private Dialog mDialog;
    /**
     * Listener for the return-reason list. It is skipped once the fragment is detached, hides the
     * loading dialog through the host BaseActivity, and shows the reasons or handles the error.
     */
    private SimpleListener<OrderReturnReasonList> getOrderReturnReasonsRequestListener = new SimpleListener() {
        @Override
        public void onSuccess(Object data) {
            handleReasons((OrderReturnReasonList) data);
        }

        protected void handleReasons(OrderReturnReasonList data) {
            if (getActivity() == null) {
                return;
            }
            ((BaseActivity) getActivity()).dismissLoadingDialog();
            showReasons(data);
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() == null) {
                return;
            }
            ((BaseActivity) getActivity()).dismissLoadingDialog();
            handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Requests the return reasons and shows a loading dialog. The listener above hides the dialog
     * and opens the reason picker.
     */
    private void getReasons() {
        OrderReturnReasonGetRequest addressDeleteRequest = new OrderReturnReasonGetRequest();
        addressDeleteRequest.setRequestListener(getOrderReturnReasonsRequestListener);
        addressDeleteRequest.setLoadingType(1);
        addRequestToQueue(addressDeleteRequest);
        showLoadingDialog(R.string.aftersale_loading_message_process);
    }

    /**
     * Shows the refund reason picker. A null response or a null reason list shows nothing. Display
     * strings are built in the same order as mOrderReturnReasons, so the adapter's selected
     * position maps straight to a reason id.
     */
    public void showReasons(final OrderReturnReasonList data) {
        if (data == null || data.mOrderReturnReasons == null) {
            return;
        }
        List<String> items = new ArrayList<>();
        for (OrderReturnReason available : data.mOrderReturnReasons) {
            items.add(available.desc);
        }
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.trade_refund_layout, null);
        mDialog = new Dialog(getActivity(), R.style.AftersaleNoContentDialogTheme);
        mDialog.getWindow().setContentView(layout);
        layout.findViewById(R.id.moment_btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog == null) {
                    return;
                }
                mDialog.dismiss();
                mDialog = null;
            }
        });
        ((TextView) layout.findViewById(R.id.tv_title)).setText(data.title);
        ListView listView = (ListView) layout.findViewById(R.id.trade_select_list);
        final CancelReasonAdapter traderReasonAdapter = new CancelReasonAdapter(getActivity(), items);
        listView.setAdapter(traderReasonAdapter);
        layout.findViewById(R.id.moment_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = traderReasonAdapter.getSelectedPosition();
                // Only a position inside the reason list sends an application. Any other position
                // leaves the dialog open and sends nothing.
                if (position >= 0 && position < data.mOrderReturnReasons.size()) {
                    mReasonId = data.mOrderReturnReasons.get(position).reason_id;
                    OrderReturnApplyRequest orderReturnApplyRequest = new OrderReturnApplyRequest();
                    orderReturnApplyRequest.setOrderId(mOrderId);
                    orderReturnApplyRequest.setReasonId(mReasonId);
                    orderReturnApplyRequest.setRequestListener(mOrderReturnApplyRequestListener);
                    orderReturnApplyRequest.setLoadingType(1);
                    // The apply result is handled by mOrderReturnApplyRequestListener, which
                    // closes this dialog only on success.
                    addRequestToQueue(orderReturnApplyRequest);
                    showLoadingDialog(R.string.aftersale_loading_message_process);
                }
            }
        });
        mDialog.show();
    }

    /**
     * Loads turn-back reasons for the order id captured when its button was tapped. The loading
     * dialog closes in onComplete, and errors show nothing beyond that.
     */
    private void initReasons() {
        GetTurnBackReasonRequest request = new GetTurnBackReasonRequest();
        request.setOrderId(curOperatedTradeID);
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object result) {
                handleReasons((TurnBackReasonList) result);
            }

            protected void handleReasons(TurnBackReasonList data) {
                showReasons(data);
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {

            }
        });
        showLoadingDialog();
        addRequestToQueue(request);
    }

    /**
     * Shows the turn-back dialog. A confirmed non-null reason submits the turn-back for
     * curOperatedTradeID, and a null reason sends nothing.
     */
    private void showReasons(TurnBackReasonList data) {
        TradeCancelDialog dialog = new TradeCancelDialog(getActivity(), data);
        dialog.setListener(new TradeCancelDialog.OnBtnSureClickListener() {
            @Override
            public void onSureClick(View view, TurnBackReason reason) {
                if (reason != null) {
                    turnBackTrade(curOperatedTradeID, reason.id);
                }
            }
        });
        dialog.show();
    }

    /**
     * 申请回退
     *
     * @param tradeID
     * @param reason  回退原因id
     */
    private void turnBackTrade(String tradeID, int reason) {
        // The result goes to turnBackRequest. Errors are not reported to the user.
        TurnBackTradeRequest request = new TurnBackTradeRequest();
        request.setOrderId(tradeID);
        request.setReason(reason);
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object result) {
                handleResult((CommonData) result);
            }

            protected void handleResult(CommonData data) {
                turnBackRequest(data);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
        addRequestToQueue(request);

    }

    /**
     * Failure shows the server's message. Success shows a toast, posts TabEvent, which this
     * fragment also receives as a reload of the detail, and requests fresh message badge counts.
     */
    public void turnBackRequest(CommonData data) {
        if (!data.success) {
            DToast.showToast(getActivity(), data.message);
        } else {
            DToast.showToast(getActivity(), "取消成功");
            EventBus.getDefault().post(new TabEvent());

            //刷新消息数
            GetBeidianMessageBadgeRequest badgeRequest = new GetBeidianMessageBadgeRequest();
            badgeRequest.setRequestListener(new ApiRequestListener() {
                @Override
                public void onSuccess(Object result) {
                    handleBadge((BdMessageBadge) result);
                }

                protected void handleBadge(BdMessageBadge data) {
                    postBadgeMessage(data);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Exception e) {

                }
            });
            addRequestToQueue(badgeRequest);
        }
    }

    /**
     * The badge is saved first, then posted, so subscribers reacting to the event read counts that
     * are already stored.
     */
    public void postBadgeMessage(BdMessageBadge bdMessageBadge) {
        BadgeUtils.saveBadge(bdMessageBadge);
        EventBus.getDefault().post(bdMessageBadge);
    }

    /**
     * A hot-plug action whose method is the order-confirm call reloads the detail so the new order
     * state shows.
     */
    public void onEventMainThread(HotPlugModels.EventPayload payload) {
        if (TextUtils.equals("minebex.trade.order.confirm", payload.clickEvent.getMethod())) {
            getOrderDetail();
        }
    }

    /**
     * Only positive scenes count. Each one logs a click event named by the current login type and
     * asks for a promotion popup for that scene.
     */
    public void onEventMainThread(SceneChangeEvent sceneEvent) {
        if (sceneEvent != null && sceneEvent.scene > 0) {
            analyse(BdLoginState.isBdLoginType() ? "店主端个销号布点点击" : "买家端个销号布点点击");
            fetchPopupInfo(sceneEvent.scene);
        }
    }

    /**
     * A disabled payload counts as a network failure. An enabled but unsuccessful payload shows
     * the server message. A successful "trade_buy_more" result jumps to its target, and other
     * names are ignored.
     */
    public void onEventMainThread(OrderRequestEvent event) {
        HotPlugModels.EventPayload payload = event.payload;
        if (payload.enabled) {
            if (!payload.data.success) {
                DToast.showToast(getActivity(), payload.data.message);
                return;
            }
            String methodName = payload.clickEvent.name;
            if (TextUtils.isEmpty(methodName))
                return;
            if (TextUtils.equals("trade_buy_more", methodName)) {
                TradeBuyMoreHelper.jumpToTarget(getActivity(), payload);
            }
        } else {
            DToast.showToast(getActivity(), "网络错误，请稍候重试");
        }

    }

    public void onEventMainThread(OrderRefreshEvent event) {
        getOrderDetail();
    }

    public void onEventMainThread(TabEvent event) {
        getOrderDetail();
    }

    /**
     * Besides reloading, this starts OrderDetailNewActivity with CLEAR_TOP and SINGLE_TOP, so a
     * running instance of it is brought back to the top with the activities above it closed,
     * instead of a new one being stacked.
     */
    public void onEventMainThread(RefreshEvent event) {
        getOrderDetail();
        Intent intent = new Intent(getContext(), OrderDetailNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Reloads with the event's type passed as onlyHeaderType instead of the -1 used for full
     * reloads.
     */
    public void onEventMainThread(OrderHeaderEvent event) {
        getOrderDetail(event.getType());
    }

    /**
     * Static, so it is shared by every CountDownHandler in the process. onDestroy sets it,
     * onCreate clears it, and while it is set each pending tick ends its chain by not
     * rescheduling.
     */
    private static boolean isCountDownStop;

    /**
     * Static nested handler, so it holds no reference to the fragment. Each message carries the
     * remaining seconds in arg1 and the TextView in obj. Every tick decrements, redraws the label
     * from the tag, and reschedules itself one second later while time is left.
     */
    public static class CountDownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNT_DOWN:
                    if (isCountDownStop) {
                        break;
                    }
                    int activeTime = msg.arg1;
                    TextView tv = (TextView) msg.obj;
                    String btnTitle = (String) tv.getTag();
                    // The decrement happens before formatting, so a message carrying 1 shows "付款"
                    // and the chain stops there.
                    tv.setText(formatCountdown(btnTitle, --activeTime));
                    if (activeTime > 0) {
                        this.sendMessageDelayed(Message.obtain(null, MSG_COUNT_DOWN, activeTime, 0, tv), 1000);
                    }
                    break;
            }
        }

        /**
         * From ONE_HOUR up to but not including MAX_COUNTDOWN_SECONDS the text reads H:MM:SS, e.g. 3725 gives
         * "(01:02:05)". Between 1 and 3599 it reads MM:SS, e.g. 125 gives "(02:05)". Zero,
         * negative values and values at or above MAX_COUNTDOWN_SECONDS fall through to "付款".
         */
        private String formatCountdown(String title, long remainTime) {
            if (remainTime >= ONE_HOUR && remainTime < MAX_COUNTDOWN_SECONDS) {
                return String.format("%s(%02d:%02d:%02d)", title, remainTime / ONE_HOUR, (remainTime % ONE_HOUR) / 60, remainTime % 60);
            } else if (remainTime > 0 && remainTime < ONE_HOUR) {
                return String.format("%s(%02d:%02d)", title, remainTime / 60, remainTime % 60);
            } else {
                return "付款";
            }
        }
    }


    /**
     * Built during field initialisation with the no-argument Handler constructor, so it binds to
     * the looper of the thread creating the fragment.
     */
    private CountDownHandler mCountDownHandler = new CountDownHandler();

    /**
     * Group countdown shown in mGroupDesc. It ticks every second with hours, minutes and seconds
     * plus the number of people still needed, and when it finishes it shows the ended text and
     * reloads the detail.
     */
    private class FightCountDownTimer extends CountDownTimer {
        private TextView mTv;
        private int mNeedNum;

        private FightCountDownTimer(long millisInFuture, TextView tv, int needNum) {
            super(millisInFuture, 1000);
            mTv = tv;
            mNeedNum = needNum;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateFightText(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            mTv.setText("拼团已经结束啦");
            //拼团倒计时结束，请求最新的订单详情
            getOrderDetail();
        }

        /**
         * Splits seconds into parts. For example, 3725 gives 1 hour, 2 minutes and 5 seconds. Each
         * number is then coloured and enlarged by character offsets into the formatted resource
         * string.
         */
        private void updateFightText(long time) {
            long hour = time / 3600;
            time = time - 3600 * hour;
            long minute = time / 60;
            long second = time - 60 * minute;

            SpannableStringBuilder message = new SpannableStringBuilder(mTv.getContext().getString(R.string.fight_wait_tip1,
                    hour + "小时" + minute + "分" + second + "秒", mNeedNum));

            // The offsets assume the fight_wait_tip1 resource puts the time two characters in and
            // the needed count two characters after the time text. With "1小时2分5秒", the spans cover
            // 2-3, 5-6 and 7-8, and the count starts at 11.
            int start = 2;
            int end = start + String.valueOf(hour).length();
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(mTv.getContext().getResources().getColor(R.color.color_E31436));
            message.setSpan(textColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DisplayUtils.dp2px(15f));
            message.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 跳过"小时"
            start = end + 2;
            end = start + String.valueOf(minute).length();
            textColorSpan = new ForegroundColorSpan(mTv.getContext().getResources().getColor(R.color.color_E31436));
            message.setSpan(textColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            absoluteSizeSpan = new AbsoluteSizeSpan(DisplayUtils.dp2px(15f));
            message.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 跳过"分"
            start = end + 1;
            end = start + String.valueOf(second).length();
            textColorSpan = new ForegroundColorSpan(mTv.getContext().getResources().getColor(R.color.color_E31436));
            message.setSpan(textColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            absoluteSizeSpan = new AbsoluteSizeSpan(DisplayUtils.dp2px(15f));
            message.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Skips "秒" plus the two characters the resource places before the count.
            start = end + 3;
            end = start + String.valueOf(mNeedNum).length();
            textColorSpan = new ForegroundColorSpan(mTv.getContext().getResources().getColor(R.color.color_E31436));
            message.setSpan(textColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            absoluteSizeSpan = new AbsoluteSizeSpan(DisplayUtils.dp2px(15f));
            message.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTv.setText(message);
        }
    }

    /**
     * Refund review countdown shown in mGroupDesc. Every second it rewrites the remaining time as
     * styled HTML, and at the end it reloads the detail.
     */
    private class RefundCountDownTimer extends CountDownTimer {
        private TextView mTv;

        public RefundCountDownTimer(long millisInFuture, TextView tv) {
            super(millisInFuture, 1000);
            mTv = tv;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateRefundText(millisUntilFinished);
        }

        private void updateRefundText(long time) {
            // DateUtils2.formatLeftTime receives whole seconds, so the sub-second part of
            // millisUntilFinished is dropped.
            String showDate = DateUtils2.formatLeftTime(time / 1000);
            final String showDateColor = String.format("<span style='color:#858585'><font color='#FF4965'>审核时长: %s " +
                    "</font></span>", showDate);
            mTv.setText(Html.fromHtml(showDateColor));
        }

        @Override
        public void onFinish() {
            getOrderDetail();
        }
    }

    /**
     * Creates the exposure tracker for the recommendation list and returns it as this page's only
     * lifecycle listener. The tracker is also what the adapter's page getter and
     * updateRecommondBody use.
     */
    @Override
    public List<PageLifeCycleListener> getPageListener() {
        ArrayList<PageLifeCycleListener> listeners = new ArrayList<PageLifeCycleListener>();
        mProductListShowListener = new ListShowTracker(mAutoLoadMoreListView);
        Map<String, Object> mProductListShowInfo = new HashMap<>();
        mProductListShowInfo.put("e_name", "推荐商品_曝光");
        mProductListShowListener.setExtraParams(mProductListShowInfo);
        listeners.add(mProductListShowListener);
        return listeners;
    }

    /**
     * A null or memberless object counts as empty. updateFooterView uses this to skip a missing
     * label.
     */
    public boolean isEmpty(JsonObject jsonObject) {
        return jsonObject == null || jsonObject.size() <= 0;
    }

    /**
     * True only when the object is non-empty and has the key. A key present with a JSON null value
     * still passes.
     */
    public boolean hasObject(JsonObject jsonObject, String key) {
        return !isEmpty(jsonObject) && jsonObject.has(key);
    }
}
