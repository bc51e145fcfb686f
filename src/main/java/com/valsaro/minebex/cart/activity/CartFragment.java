/*
 * Hosts the shopping-cart screen: a pull-to-refresh list of cart cells produced by a hot-plug
 * engine, with recommended products appended below, tip and ad strips, a footer bar and a floating
 * ad. Loading starts in onCreate, where the engine, CartPresenter and adapters are built. After
 * the views are wired, refreshCartData is the single entry for reloads, called from
 * pull-to-refresh, onResume and many EventBus handlers. The presenter answers through the
 * ICallbackView methods: updateUI, onReqSuccess, onReqError and onReqComplete. Exposure trackers
 * are created lazily in getPageListener, so cart rendering that happens earlier is parked in
 * mMyShowDelay and replayed there.
 */
package com.valsaro.minebex.cart.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.HBDialog;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseTracker;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountEvent;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.ad.AdRequest;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.event.CartRefreshEvent;
import com.valsaro.minebex.cart.clamp.BoundedListShowTracker;
import com.valsaro.minebex.cart.hotplugui.assembly.CartCellComposer;
import com.valsaro.minebex.cart.hotplugui.assembly.CartDataParser;
import com.valsaro.minebex.cart.hotplugui.assembly.CartViewTypeIndexerInitiator;
import com.valsaro.minebex.cart.hotplugui.cell.CartDoubleCommissionCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartTipExpandCell;
import com.valsaro.minebex.cart.hotplugui.viewholder.CartDoubleCommissionViewHolder;
import com.valsaro.minebex.cart.hotplugui.viewholder.CartTipExpandHolder;
import com.valsaro.minebex.cart.hotplugui.viewholder.CartTipHolder;
import com.valsaro.minebex.cart.listener.CartPreferentialArrowListener;
import com.valsaro.minebex.cart.listener.CartPreferentialListener;
import com.valsaro.minebex.cart.model.CartPreferentialInfo;
import com.valsaro.minebex.cart.params.CartRequestParams;
import com.valsaro.minebex.cart.params.CouponDialogDismissEvent;
import com.valsaro.minebex.cart.utils.CartCheckStates;
import com.valsaro.minebex.cart.utils.CartEditStateRegistry;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.Editable;
import com.valsaro.minebex.cart.view.CartFooterBarView;
import com.valsaro.minebex.cart.view.CartPreferentialDetailsView;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.adapter.CellListAdapter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.marshowlibs.coupon.ICouponFragment;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.order.adapter.DelegateTradeAdapter;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.trade.event.NewCounponTradeSuccess;
import com.valsaro.minebex.trade.utils.TradeRouter;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.utils.CartPayConfig;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.FavoriteUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.event.DialogEvent;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.beishop.bdbase.view.BdBadgeTextView;
import com.valsaro.im.xmppsdk.IMEvent;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车 主框架
 */
@PageTag(source = true, value = "购物车")
public class CartFragment extends BaseFragment implements CartPresenter.ICallbackView {

    /**
     * Dp offsets that setMsgCnt uses to place the message badge, one pair for dot mode and one for
     * count mode.
     */
    public static final float DP_8 = 8;
    public static final float DP_11 = 11;
    public static final float DP_18 = 18;
    public static final float DP_20 = 20;
    public static final int TOP_TIPS_SHOWN_COUNT = 1;//收起时仍保持展开的前几条提示

    /**
     * Back-to-top thresholds added to the cart cell count in the scroll listener: with 5 cells the
     * button appears once the first visible position exceeds 8; with no cells the threshold is a
     * fixed 4.
     */
    private final static int BACK_TO_TOP_SHOW_NUM = 3;
    private final static int BACK_TO_TOP_SHOW_NUM_NO_PDT = 4;

    private HBTopbar mTopbar;
    private CartFooterBarView mFooterBar;

    private EmptyView mEmptyView;

    private BoundedListShowTracker mProductListShowListener;// 通用的购物车商品list record自动记录
    private BoundedListShowTracker mRecommendListShowListener;// 推荐商品list record自动记录
    private CartPreferentialDetailsView cartPreferential;

    //Toast
    private View mToastContainer;
    private TextView mToastTv;

    //回到顶部
    private View mBackToTopBtn;

    /**
     * Inner ListView of mAutoLoadMoreListView, assigned in initListView; headers, the footer and
     * the adapter are attached to it rather than to the pull-to-refresh wrapper.
     */
    private ListView mCartListView;
    private AutoLoadMoreListView mAutoLoadMoreListView;
    /**
     * Renders the presenter's cart cells; it is built on presenter.cellList, so the presenter must
     * exist before this adapter is created.
     */
    private CellListAdapter mCartAdapter;
    /**
     * Adapter actually set on the list: it wraps the cart adapter and a recommend adapter, so
     * every data change is announced through this one rather than through mCartAdapter.
     */
    private DelegateTradeAdapter mCartWrapperAdapter;

    /**
     * Empty-state block placed inside the list as a header whenever the cart is not valid, so
     * recommendations can still scroll beneath it.
     */
    protected EmptyView mEmptyViewHeader;

    // 之前记录页面创建到初始化完毕前的一次record
    private Runnable mMyShowDelay = null;

    /**
     * Engine shared by the presenter and the cell adapter, so parsed cells and the views created
     * for them use the same composer and view-type indexer.
     */
    private HBHotPlugEngine mHotPlugUI;

    private CartPresenter mPresenter;

    /**
     * Kept so the CouponDialogDismissEvent handler can close the dialog that the CartRequestParams
     * handler opened.
     */
    private DialogFragment mCouponDialogFragment;
    //右上角消息入口及badge
    private RelativeLayout mMsgRl;
    private BdBadgeTextView mMsgText;

    /**
     * Floating copies of the tip and ad strips, pinned above the list and shown only after the
     * list scrolls past its first position.
     */
    private LinearLayout mTipsContainer, mTopAdsContainer;
    /**
     * In-list copies of the same strips, created in initListView and added as list headers.
     */
    private LinearLayout mHeaderTipsContainer, mHeaderAdsContainer;
    /**
     * Bottom-right floating ad; it is hidden at every reload and shown again only when an ad event
     * for its position delivers an image.
     */
    private ImageView mIvBottomFloatAds;

    /**
     * Footer added after the recommendations only when no more pages remain; onReqSuccess and
     * onReqError add and remove it.
     */
    protected View mVRecommendFooter;

    /**
     * Construction order matters: the engine feeds the presenter, and the presenter's cell list
     * feeds the adapter. The two page getters read the tracker fields when they are called, not
     * when they are created, so they see the trackers that getPageListener builds later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and unregistered in onDestroy; every
        // onEventMainThread method below depends on it.
        EventBus.getDefault().register(this);
        CartEditStateRegistry.getInstance().registerFragment(this);

        mHotPlugUI = new HBHotPlugEngine.Builder()
            .setDataParser(new CartDataParser())
            .setComposer(new CartCellComposer())
            .setViewTypeIndexerInitiator(new CartViewTypeIndexerInitiator())
            .build();

        mPresenter = new CartPresenter(this, mHotPlugUI);
        mCartAdapter = new CellListAdapter(mHotPlugUI, mPresenter.cellList);
        // getActivity is already available in onCreate, so both adapters receive the host activity
        // as their context.
        mCartWrapperAdapter = new DelegateTradeAdapter(getActivity());
        mCartWrapperAdapter.setAdapter(mCartAdapter);
        mCartWrapperAdapter.recommendAdapter = new RecommendAdapter(getActivity());
        //绑定数据生命周期
        mCartWrapperAdapter.recommendAdapter.setPageGetter(new Item2PageGetter() {
            @Override
            public Object getPage(Object item) {
                // Maps a recommend item to its exposure page through the recommend tracker.
                return mRecommendListShowListener.getPage(item);
            }
        });
        //绑定cell生命周期
        mCartWrapperAdapter.setItem2PageGetter(new Item2PageGetter() {
            @Override
            public Object getPage(Object item) {
                // Maps a cart cell to its exposure page through the product tracker.
                return mProductListShowListener.getPage(item);
            }
        });

    }

    /**
     * Only inflates and looks up views. The recommend footer and the header empty view are built
     * here because initListView attaches them to the list in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mVRecommendFooter = inflater.inflate(R.layout.recommend_footer, null, false);
        mEmptyViewHeader = new EmptyView(getActivity(), null, R.style.Theme_Minebex);
        changeEmptyViewBtnStyle(mEmptyViewHeader);

        mFragmentView = inflater.inflate(R.layout.fragment_cart, container, false);
        mTipsContainer = (LinearLayout) findViewById(R.id.ll_tips_container);
        mTopAdsContainer = (LinearLayout) findViewById(R.id.ll_ads_container);
        mAutoLoadMoreListView = (AutoLoadMoreListView) findViewById(R.id.cart_list_view);
        mIvBottomFloatAds = (ImageView) findViewById(R.id.iv_float_ads);
        return mFragmentView;
    }

    /**
     * The message entry and its badge are set up only when the fragment is hosted outside
     * CartActivity. In CartActivity mMsgText stays null, so every badge handler below does nothing
     * there.
     */
    private void initTopbar(){
        if (getActivity() != null && !(getActivity() instanceof CartActivity)) {//覆盖badge
            mMsgRl = (RelativeLayout) mTopbar.findViewById(R.id.home_rl_mine_entry);
            mMsgRl.setVisibility(View.VISIBLE);
            mMsgText = (BdBadgeTextView) mTopbar.findViewById(R.id.home_badge_view);
            mMsgRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is tracked with a router tag before the message-centre route
                    // opens.
                    Map<String, Object> params = new HashMap<>();
                    params.put("router", "bb/trade/cart");
                    analyse("消息中心", params);//补充埋点，增加router标识

                    HBRouter.open(getActivity(), "minebex://bd/message/home");
                }
            });

            // The initial badge is applied only when a message badge object already exists; later
            // changes come in through the event handlers.
            if (BadgeUtils.getMessageBadge() != null)
                setMsgCnt(BadgeUtils.getMessageCount(), BadgeUtils.isDotMode());
        }
    }

    /**
     * Switches the badge between dot and count display and moves it with a negative left margin.
     * Dot mode uses -18 dp left and 11 dp top; count mode uses -20 dp left and 8 dp top.
     */
    public void setMsgCnt(int cnt, boolean showPoint) {
        // Null whenever initTopbar skipped the message entry, which happens under CartActivity or
        // before onViewCreated.
        if (mMsgText != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mMsgText.getLayoutParams();
            if (showPoint) {
                mMsgText.showAsDot();
                params.leftMargin = -DisplayUtils.dp2px(DP_18);
                params.topMargin = DisplayUtils.dp2px(DP_11);
            } else {
                mMsgText.setSmallBadgeWithDots(cnt);
                params.leftMargin = -DisplayUtils.dp2px(DP_20);
                params.topMargin = DisplayUtils.dp2px(DP_8);
            }
            mMsgText.setLayoutParams(params);
        }
    }

    public void onEventMainThread(BdMessageBadge evnt) {
        setMsgCnt(BadgeUtils.getMessageCount(), BadgeUtils.isDotMode());
    }

    /**
     * Only IM events of type 1 refresh the badge; all other types are ignored.
     */
    public void onEventMainThread(IMEvent event) {
        if (event != null) {
            if (event.getType() == 1) {
                setMsgCnt(BadgeUtils.getMessageCount(), BadgeUtils.isDotMode());
            }
        }
    }
    /**
     * For type 3 dialog events: scrolls to the top and then starts a pull refresh. When a refresh
     * is already running, nothing happens, so no second request is stacked on it.
     */
    public void onEventMainThread(DialogEvent event) {
        if (event.getType() == 3){
            if (!mAutoLoadMoreListView.isRefreshing()){
                mCartListView.smoothScrollToPosition(0);

                // The refresh is posted 200 ms later so it starts after the smooth scroll has
                // begun.
                mAutoLoadMoreListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAutoLoadMoreListView.setRefreshing();
                    }
                }, 200);
            }
        }
    }

    //无数据状态下，默认空白界面，mEmptyView
    private void changeEmptyViewBtnStyle(View container) {
        // Gives both empty views the cart button background and a minimum height of 36 dp.
        DisplayUtils.findView(container, R.id.btn_empty).setBackgroundResource(R.drawable.cart_empty_btn_bg);
        DisplayUtils.findView(container, R.id.btn_empty).setMinimumHeight(DisplayUtils.dp2px(36));
    }

    /**
     * Assignment order matters here: mTopbar is set before initTopbar reads it, and mBackToTopBtn
     * is set before initListView attaches its click listener.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTopbar = (HBTopbar) view.findViewById(R.id.cart_header_bar);
        initTopbar();
        // The middle title view is set to 16 sp bold only when the topbar actually exposes it.
        TextView tv = (TextView) mTopbar.getTopbarView(Layout.MIDDLE, 1);
        if (null != tv) {
            tv.setTextSize(16);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        mFooterBar = (CartFooterBarView) view.findViewById(R.id.cart_footer_bar);

        mEmptyView = (EmptyView) view.findViewById(R.id.cart_empty_view);
        changeEmptyViewBtnStyle(mEmptyView);

        // The empty view starts in the fetching state until the first response hides it or turns
        // it into an error or login prompt.
        mEmptyView.resetAsFetching();

        mBackToTopBtn = view.findViewById(R.id.img_back_top);


        initListView();

        mToastContainer = view.findViewById(R.id.price_reduct_toast_container);
        cartPreferential = view.findViewById(R.id.cart_preferential);
        mToastTv = (TextView) view.findViewById(R.id.price_reduct_toast_text);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // setAds needs the header ad container that initListView created in onViewCreated, and it
        // reads ads that the presenter already holds.
        setAds();
        // First load, with fetch type 1: the empty view shows the fetching state and the footer
        // stays hidden until data arrives.
        refreshCartData(1);
    }

    //顶部悬浮与列表头部的提示条
    public void setTipCells(List<ItemCell> cells){
        // Null cells leave both strips untouched rather than clearing them.
        if (getActivity() == null || cells == null){
            return;
        }
        // Each cell gets two separately created views, one per container, because a single View
        // cannot have two parents. Only tip, double-commission and expandable-tip cells are
        // rendered; any other cell type is skipped, and list order is kept.
        mTipsContainer.removeAllViews();
        for (int i = 0, size = cells.size(); i < size; i++) {
            if (cells.get(i) instanceof CartTipCell){
                CartTipCell cell = (CartTipCell) cells.get(i);
                CartTipHolder viewHolder = new CartTipHolder(getActivity());
                View view = viewHolder.createView(null);
                viewHolder.bindData(cell);

                mTipsContainer.addView(view);
            }
            if (cells.get(i) instanceof CartDoubleCommissionCell) {
                CartDoubleCommissionCell cell = (CartDoubleCommissionCell) cells.get(i);
                CartDoubleCommissionViewHolder viewHolder = new CartDoubleCommissionViewHolder(getActivity());
                View view = viewHolder.createView(null);
                viewHolder.bindData(cell);
                mTipsContainer.addView(view);
            }
            if (cells.get(i) instanceof CartTipExpandCell) {
                CartTipExpandCell cell = (CartTipExpandCell) cells.get(i);
                CartTipExpandHolder viewHolder = new CartTipExpandHolder(getActivity());
                View view = viewHolder.createView(null);
                viewHolder.bindData(cell);
                mTipsContainer.addView(view);
            }
        }
        // Same rendering as the floating strip above, so the header copy and the pinned copy
        // always show identical tips.
        mHeaderTipsContainer.removeAllViews();
        for (int i= 0, size = cells.size(); i< size; i++) {
            if (cells.get(i) instanceof CartTipCell){
                CartTipCell cell = (CartTipCell) cells.get(i);
                CartTipHolder viewHolder = new CartTipHolder(getActivity());
                View view = viewHolder.createView(null);
                viewHolder.bindData(cell);

                mHeaderTipsContainer.addView(view);
            }
            if (cells.get(i) instanceof  CartDoubleCommissionCell) {
                CartDoubleCommissionCell cell = (CartDoubleCommissionCell) cells.get(i);
                CartDoubleCommissionViewHolder viewHolder = new CartDoubleCommissionViewHolder(getActivity());
                View view = viewHolder.createView(null);
                viewHolder.bindData(cell);
                mHeaderTipsContainer.addView(view);
            }

            if (cells.get(i) instanceof CartTipExpandCell){
                CartTipExpandCell cell = (CartTipExpandCell) cells.get(i);
                CartTipExpandHolder viewHolder = new CartTipExpandHolder(getActivity());
                View view = viewHolder.createView(null);
                viewHolder.bindData(cell);

                mHeaderTipsContainer.addView(view);
            }
        }
    }

    /**
     * Rebuilds both ad strips from the presenter's cart ads. Each ad becomes two image views, one
     * in the list header and one in the floating strip. A null or empty list leaves both strips
     * empty.
     */
    private void setAds(){
        mHeaderAdsContainer.removeAllViews();
        mTopAdsContainer.removeAllViews();

        List<Ads> ads = mPresenter.loadAds();
        if (ads != null && !ads.isEmpty()) {
            for (Ads ad : ads) {
                ImageView imageView = new CustomImageView(getActivity());
                // Height keeps the ad's aspect ratio at full screen width. For example, a 1080 px
                // screen and a 750×200 ad give 1080*200/750 = 288 px. When either dimension is 0,
                // a 640:100 ratio is used: 1080*100/640 = 168 px after integer division.
                int w = DisplayUtils.getScreenWidth(getActivity());
                int h;
                if (ad.width == 0 || ad.height == 0) {
                    h = w * 100 / 640;
                } else {
                    h = w * ad.height / ad.width;
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.with(getActivity()).load(ad.img).into(imageView);
                // The ad travels on the view tag, so the shared click handler reads it back from
                // whichever view was tapped.
                imageView.setTag(ad);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdsHandlerChain.handleAds((Ads) v.getTag(), getActivity());
                    }
                });
                mHeaderAdsContainer.addView(imageView);

                imageView = new CustomImageView(getActivity());
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.with(getActivity()).load(ad.img).into(imageView);
                imageView.setTag(ad);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdsHandlerChain.handleAds((Ads) v.getTag(), getActivity());
                    }
                });
                mTopAdsContainer.addView(imageView);
            }
        }

    }

    /**
     * Entry point for every reload; fetchType only changes the loading UI. Type 1 shows the
     * fetching empty state and hides the footer. Types 3 and 4 show a loading dialog, but only
     * while the fragment is added. Types 2 and 5 change nothing visible before the request goes
     * out.
     */
    private void refreshCartData(int fetchType) {
        boolean isLogin = AccountManager.isLogin();
        // Logged-out path: clears the list, disables pull-to-refresh, shows a login prompt in the
        // empty view and hides the footer. It returns before any request is sent.
        if (!isLogin) {
            setCartData(null);
            mAutoLoadMoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
            resetCartEmptyView();
            mEmptyView.setVisibility(View.VISIBLE);
            // The button logs out, clears the ad cache, removes two stored preferences and starts
            // the home route activity with a logout extra. Any exception is printed and does not
            // propagate.
            mEmptyView.resetAsEmpty(-4, null, ConfigManager.getInstance().getConfig(CartPayConfig.class).getCartLoginDesc(),
                    "立即登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                AccountManager.logout();
                                AdsCacheManager.clearAll();
                                AdsCacheManager.clearAll();
                                PreferenceUtils.remove(AppGlobals.context, "key_material_publish_save_data");
                                PreferenceUtils.remove(AppGlobals.context, "key_kaoshi");
                                Intent intent = new Intent();
                                intent.setClass(AppGlobals.context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bd/mart/home"));
                                intent.putExtra("logout", true);
                                AppGlobals.getCurrentActivity().startActivity(intent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
            mFooterBar.setVisibility(View.GONE);
            return;
        } else {
            // The back arrow is added only in the standalone CartActivity host, where it finishes
            // the activity.
            if (getActivity() instanceof CartActivity) {//独立页面时显示返回键
                mTopbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.OnClickListener() {
                    @Override
                    public void onTopbarClick(View view) {
                        getActivity().finish();
                    }
                });
            }
        }
        if (fetchType == 1) {
            mEmptyView.resetAsFetching();
            mFooterBar.setVisibility(View.GONE);
        } else if ((fetchType == 3 || fetchType == 4) && isAdded()) {
            showLoadingDialog();
        }
        // Pull-to-refresh is turned back on here because the logged-out path disables it.
        mAutoLoadMoreListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPresenter.requestCart(false, fetchType);

        // The floating ad stays hidden until the AdEvent for its position arrives.
        mIvBottomFloatAds.setVisibility(View.GONE);
        // 96: 右下角悬浮广告
        new AdRequest().setPosition(96).prepare().execute();
    }

    /**
     * Null clears the list, as in the logged-out path. The wrapper is notified because it is the
     * adapter set on the list.
     */
    private void setCartData(List<ItemCell> data) {
        mCartAdapter.setCells(data);
        mCartWrapperAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the mode to the presenter, to every Editable cell and to the footer bar. The list is
     * redrawn only when there are cells, but the footer is always updated.
     */
    protected void setEditMode(EditMode editMode) {
        mPresenter.setEditMode(editMode);
        List<ItemCell> cells = mCartAdapter.getCells();
        if (cells != null && !cells.isEmpty()) {
            for (ItemCell cell : cells) {
                if (cell instanceof Editable) {
                    ((Editable) cell).setEditMode(editMode);
                }
            }
            mCartWrapperAdapter.notifyDataSetChanged();
        }
        mFooterBar.setEditMode(editMode);
        mFooterBar.updateView();
    }

    /**
     * Toggles between NORMAL and EDIT_ALL. The topbar label is swapped, and this listener is
     * passed again so the next tap toggles back. Any other mode is left unchanged.
     */
    private HBTopbar.OnClickListener mTopbarOnClickListener = new HBTopbar.OnClickListener() {

        @Override
        public void onTopbarClick(View view) {
            EditMode editMode = mPresenter.getEditMode();
            if (editMode == EditMode.NORMAL) {
                mPresenter.setEditMode(EditMode.EDIT_ALL);
                mTopbar.setRightSubTitle("完成", this);
                setEditMode(EditMode.EDIT_ALL);
            } else if (editMode == EditMode.EDIT_ALL) {
                mTopbar.setRightSubTitle("编辑", this);
                setEditMode(EditMode.NORMAL);
            }
        }
    };

    /**
     * The edit toggle appears only for a valid cart; otherwise the right title is blanked and its
     * click handler removed.
     */
    private void updateTopBar() {
        if (mPresenter.hasValidCart()) {
            if (mPresenter.getEditMode() == EditMode.NORMAL) {
                mTopbar.setRightSubTitle("编辑", mTopbarOnClickListener);
            } else if (mPresenter.getEditMode() == EditMode.EDIT_ALL) {
                mTopbar.setRightSubTitle("完成", mTopbarOnClickListener);
            }
        } else {
            mTopbar.setRightSubTitle(" ", null);
        }
    }

    public void addEmptyViewHeader() {
        // Integer division happens first: a 1000 px list gives 200*3 = 600 px, and a 999 px list
        // gives 199*3 = 597 px. Before the list is laid out, its height is 0 and so is the
        // header's.
        int height3Of5 = mAutoLoadMoreListView.getHeight() / 5 * 3;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height3Of5);
        mEmptyViewHeader.setLayoutParams(params);
        int emptyStringRes = R.string.cart_empty;
        mEmptyViewHeader.resetAsEmpty(-4, -1, emptyStringRes,
                R.string.go_to_home, mHomeClickListener);
        updateEmptyViewHeaderBg();
        // Callers remove any previous copy first, as onReqComplete does, so the header is never
        // added twice.
        mCartListView.addHeaderView(mEmptyViewHeader);
    }

    public void removeEmptyViewHeader() {
        mCartListView.removeHeaderView(mEmptyViewHeader);
    }

    /**
     * Tracks the click, then opens home only while the fragment is still attached.
     */
    private View.OnClickListener mHomeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventTracker.getInstance().trackClick(null, "cart_martshow", null);
            if (getActivity() != null) {
                ActivityLauncher2.startActivity(getActivity(), TradeRouter.homeIntent(getActivity()));
            }
        }
    };

    /**
     * Wires load-more to the presenter's recommendation paging, pull-to-refresh to
     * refreshCartData(2), and back-to-top to an immediate jump to position 0. The scroll listener
     * controls the floating strips and the back-to-top button.
     */
    private void initListView() {
        mAutoLoadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return mPresenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                mPresenter.refreshRecommend();
            }
        });
        mAutoLoadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
            @Override
            public void onRefresh(PullToRefreshBase<ListView> v){
                refreshCartData(2);
            }
        });

        mBackToTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAutoLoadMoreListView.getRefreshableView().setSelection(0);
            }
        });

        mAutoLoadMoreListView.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lsttHeaderCount = mCartListView.getHeaderViewsCount();
                // Position 0 is the blank header added below. Once it scrolls out of view, the
                // header strips start leaving the screen, so the pinned copies are shown in their
                // place.
                if (firstVisibleItem > 0) {
                    mTipsContainer.setVisibility(View.VISIBLE);
                    mTopAdsContainer.setVisibility(View.VISIBLE);
                } else {
                    mTipsContainer.setVisibility(View.GONE);
                    mTopAdsContainer.setVisibility(View.GONE);
                }
                // Example: with 5 cart cells the threshold is 5 + 3 = 8, so the button appears
                // from position 9. With no cells it appears from position 5.
                int FirstShowRyItemNum = mPresenter.getCellCount();
                if (FirstShowRyItemNum == 0) {
                    FirstShowRyItemNum = BACK_TO_TOP_SHOW_NUM_NO_PDT;
                } else {
                    FirstShowRyItemNum += BACK_TO_TOP_SHOW_NUM;
                }
                if (firstVisibleItem > FirstShowRyItemNum) {
                    mBackToTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mBackToTopBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Assigned after the listeners are registered. The scroll callback reads it only when it
        // fires, by which time the field is set.
        mCartListView = mAutoLoadMoreListView.getRefreshableView();

        mHeaderAdsContainer = new LinearLayout(getActivity());
        mHeaderAdsContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderTipsContainer = new LinearLayout(getActivity());
        mHeaderTipsContainer.setOrientation(LinearLayout.VERTICAL);
        // Header order is a blank view, then ads, then tips. Headers and the footer are added
        // before setAdapter, which older platform versions require.
        mCartListView.addHeaderView(new View(getActivity()));
        mCartListView.addHeaderView(mHeaderAdsContainer);
        mCartListView.addHeaderView(mHeaderTipsContainer);
        mCartListView.addFooterView(mVRecommendFooter);
        mCartListView.setAdapter(mCartWrapperAdapter);
    }

    /**
     * Reloads with fetch type 1 when the account changed. Otherwise it reloads when the shared
     * edit-state registry marks this fragment as checked, then clears that mark so the reload runs
     * once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter.isAccountChanged()) {
            refreshCartData(1);
        } else if (CartEditStateRegistry.getInstance().isFragmentChecked(this)) {
            refreshCartData(1);
            CartEditStateRegistry.getInstance().resetFragment(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the presenter's reference to this fragment once it is detached.
        mPresenter.setCallbackView((CartPresenter.ICallbackView) null);
    }

    @Override
    public void onDestroy() {
        // Unregisters first, so no event handler touches views while the fragment is being torn
        // down.
        EventBus.getDefault().unregister(this);
        CartEditStateRegistry.getInstance().removeFragment(this);
        super.onDestroy();
    }

    /**
     * Cart ad updates rebuild both banner strips. Events for the floating-ad position requested in
     * refreshCartData update the bottom-right image.
     */
    public void onEventMainThread(final AdEvent event) {
        if (event.type == MineBexAdsManager.AdsType.Cart.id) {
            setAds();
        }
        if (event.type == 96) {
            updateRightBottomAdsView(mIvBottomFloatAds, event.ads);
        }
    }

    private void updateEmptyViewHeaderBg(){//空态头部的氛围背景图
        // Applies the configured atmosphere background to the empty header. With no background
        // URL, nothing changes, and the icon is replaced only when both URLs are configured.
        String url = BaseAtmosphereConfig.getBackgroundUrl("scene_cart_background");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RelativeLayout container = DisplayUtils.findView(mEmptyViewHeader, R.id.ll_empty);
        BaseAtmosphereConfig.setBackground(container, url, AppGlobals.getApplication());
        String iconUrl = BaseAtmosphereConfig.getBackgroundUrl("scene_cart_background_icon");
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        //重置图片
        CustomImageView empty = DisplayUtils.findView(mEmptyViewHeader, R.id.img_empty);
        // The current icon drawable is cleared so the configured image, applied as a background,
        // is not hidden beneath it.
        empty.setImageDrawable(null);
        BaseAtmosphereConfig.setBackground(empty, iconUrl, AppGlobals.getApplication());
    }

    /**
     * Shows only the first ad. The view is hidden when the list is null or empty, or when the
     * first ad is null or has no image.
     */
    private void updateRightBottomAdsView(final ImageView iv, final List<Ads> ads) {
        if (iv == null){
            return;
        }
        if (ads == null || ads.isEmpty()) {
            iv.setVisibility(View.GONE);
            return;
        }
        final Ads ad = ads.get(0);
        if (ad == null || TextUtils.isEmpty(ad.img)) {
            iv.setVisibility(View.GONE);
            return;
        }
        iv.setVisibility(View.VISIBLE);
        // Images ending in .gif are loaded through Glide as animated GIFs; all others go through
        // the app image loader without a placeholder.
        if (ad.img.endsWith(".gif")) {
            com.bumptech.glide.Glide.with(getActivity()).asGif().load(ad.img).into(iv);
        } else {
            ImageLoader.with(getActivity()).load(ad.img).noPlaceholder().into(iv);
        }
        // The size is applied after a post so the view has layout params. Ad dimensions are halved
        // into dp: a 200×240 ad becomes 100×120 dp. When either dimension is 0, the layout size is
        // kept.
        iv.post(new Runnable() {
            @Override
            public void run() {
                if (ad.width > 0 && ad.height > 0) {
                    iv.getLayoutParams().width = DisplayUtils.dp2px(ad.width / 2f);
                    iv.getLayoutParams().height = DisplayUtils.dp2px(ad.height / 2f);
                }
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsHandlerChain.handleAds(ad, AppGlobals.getCurrentActivity());
                CartFragment.this.analyse("APP购物车_悬浮广告点击");
            }
        });
    }

    public void onEventMainThread(CartCheckStates.ListChangedEvent listChangedEvent){
        mCartWrapperAdapter.notifyDataSetChanged();
    }

    /**
     * FULL reloads with fetch type 4, which shows a loading dialog; PARTIAL uses type 2, which has
     * no loading UI. Other types and a null event are ignored.
     */
    public void onEventMainThread(CartRefreshEvent cartRefreshEvent) {
        if (cartRefreshEvent == null) {
            return;
        }
        if (TextUtils.equals(cartRefreshEvent.type, CartRefreshEvent.TYPE_REFRESH_FULL)) {
            refreshCartData(4);
        } else if (TextUtils.equals(cartRefreshEvent.type, CartRefreshEvent.TYPE_REFRESH_PARTIAL)) {
            refreshCartData(2);
        }
    }
    //券提交成功后刷新购物车
    public void onEventMainThread(NewCounponTradeSuccess event) {
        // Reloads with the loading dialog, fetch type 4.
        refreshCartData(4);
    }

    //提示条收起/展开
    public void onEventMainThread(CartCheckStates.CheckedState event){
        // Collapses or expands the tips and then rebuilds both strips. Tip cells at list indexes
        // below TOP_TIPS_SHOWN_COUNT stay expanded; the index counts every cell, not just tip
        // cells. For example, with the list [tip, tip, expand] and checked true, index 0 stays
        // expanded while index 1 and the expand cell collapse.
        if (getActivity() == null || mPresenter.recommendCells == null){
            return;
        }
        for (int i = 0, size = mPresenter.recommendCells.size(); i < size; i++) {
            ItemCell cell = mPresenter.recommendCells.get(i);
            if (cell instanceof CartTipCell){
                ((CartTipCell)cell).mIsCollapsed = i < TOP_TIPS_SHOWN_COUNT ? false : event.checked;
            }
            if (cell instanceof CartTipExpandCell) {
                ((CartTipExpandCell)cell).mIsTipsCollapsed = event.checked;
            }
        }
        setTipCells(mPresenter.recommendCells);
    }

    public void onEventMainThread(AccountEvent accountEvent) {
        // Any account change triggers a first-load style refresh, which also covers logout through
        // the not-logged-in path.
        refreshCartData(1);
    }

    public void onEventMainThread(HotPlugModels.EventPayload eventPayload) {
        // Success and failure handling are split by the payload's enabled flag.
        if (eventPayload.enabled) {
            doNetSuccessBiz(eventPayload);
        } else {
            //net err toast
            doNetFailBiz(eventPayload);
        }
    }

    public void onEventMainThread(CartRequestParams event) {
        // Builds an action URL for the coupon dialog. Only sellerUid is URL-encoded; the other
        // values are inserted as they are, and string concatenation turns a null sellerUid into
        // the text "null".
        mCouponDialogFragment = (DialogFragment) MineBexActionManager.performAction(
            String.format("" +
                    "beibeiaction://minebex/common_coupon_dialog_fragment" +
                    "?seller_uid=%s" +
                    "&brand_id=%s" +
                    "&iid=%s" +
                    "&from_source=%s",
                URLEncoder.encode("" + event.sellerUid),
                event.brandId,
                event.iid,
                event.fromSource
            ));
        // The dialog is shown only in a FragmentActivity host. The tracking event below is sent in
        // either case.
        if (getActivity() instanceof FragmentActivity) {
            mCouponDialogFragment.show(getActivity().getSupportFragmentManager(), "common_coupon_dialog_request_data");

            if (mCouponDialogFragment instanceof ICouponFragment) {
                ((ICouponFragment) mCouponDialogFragment).setCallbackLsn(new ICouponFragment.Callback() {
                    @Override
                    public void onCallback() {
                        // Closing the coupon flow reloads the cart with a loading dialog and posts
                        // the dismiss event, which the handler below uses to close this dialog.
                        refreshCartData(4);
                        EventBus.getDefault().post(new CouponDialogDismissEvent());
                    }
                });
            }
        }
        HashMap<String, Object> datas = new HashMap<>();
        EventTracker.getInstance().trackEvent("APP购物车_点击领优惠券弹窗", datas);
    }

    public void onEventMainThread(CouponDialogDismissEvent event) {
        if (mCouponDialogFragment != null) {
            mCouponDialogFragment.dismiss();
        }
    }

    /**
     * Dispatches on the clicked action name. Toggle actions reload with type 4, delete and
     * clear-invalid actions with type 3, and quantity and SKU changes with type 5. Failures show
     * the server message. Unknown action names are ignored.
     */
    private void doNetSuccessBiz(HotPlugModels.EventPayload eventPayload) {
        String actionType = eventPayload.clickEvent.name;
        if ("toggle_selection".equals(actionType) || "cart_toggle_selection_all".equals(actionType)) {
            if (eventPayload.data.success) {
                refreshCartData(4);
            } else {
                com.dovar.dtoast.DToast.showToast(getActivity(), eventPayload.data.message);
            }
        } else if ("cart_delete".equals(actionType) || "cart_del_after_fav".equals(actionType)) {

            if (eventPayload.data.success) {
                refreshCartData(3);
            } else {
                com.dovar.dtoast.DToast.showToast(getActivity(), eventPayload.data.message);
            }

        } else if ("cart_product_num_update".equals(actionType)) {

            // Any server message is shown, whether the update succeeded or not.
            if (!TextUtils.isEmpty(eventPayload.data.message)) {
                com.dovar.dtoast.DToast.showToast(getActivity(), eventPayload.data.message);
            }

            //pay_direct为1时不刷新购物车
            if (!TextUtils.equals(eventPayload.clickEvent.getParameter("pay_direct"), "1")) {
                refreshCartData(5);
            }

        } else if ("cart_move_to_fav".equals(actionType)) {

            if (eventPayload.data.success) {

                // Each id in the comma-separated list is added to local favourites. Non-numeric
                // ids are skipped: "12,ab,34" adds 12 and 34 and prints a stack trace for "ab".
                String[] productIds = eventPayload.clickEvent.getParameter("iids").split(",");

                for (String productId : productIds) {
                    CollectionProduct product = new CollectionProduct();
                    try {
                        product.productId = Integer.parseInt(productId);
                        FavoriteUtils.addCollection(getActivity(), product);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            } else if ("out_of_limit".equals(eventPayload.data.data)) {

                // When the favourites limit is reached, a dialog offers to open the favourites
                // page with type 0 instead of showing a plain toast.
                new HBDialog.DialogBuilder(getActivity()).setTitle(R.string.dialog_title_notice)
                    .setMessage(eventPayload.data.message)
                    .setPositiveButton("整理收藏夹", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent =
                                TradeRouter.myFavorIntent(getActivity());
                            intent.putExtra("type", 0);
                            ActivityLauncher2.startActivity(getActivity(), intent);
                        }
                    }).setNegativeButton(R.string.dialog_btn_cancel, null).show();
            } else {
                com.dovar.dtoast.DToast.showToast(getActivity(), eventPayload.data.message);
            }
        } else if ("cart_clear_invalid_cart_items".equals(actionType)) {//一键清除失效
            if (eventPayload.data.success) {
                refreshCartData(3);
            } else {
                com.dovar.dtoast.DToast.showToast(getActivity(), eventPayload.data.message);
            }
        } else if ("cart_update_sku".equals(actionType)) {
            if (eventPayload.data.success) {
                refreshCartData(5);
            } else {
                com.dovar.dtoast.DToast.showToast(getActivity(), eventPayload.data.message);
            }
        }
    }

    /**
     * Only delete, move-to-favourites and delete-after-favourite failures show a toast; other
     * failed actions are silent.
     */
    private void doNetFailBiz(HotPlugModels.EventPayload eventPayload) {
        String actionType = eventPayload.clickEvent.name;
        if ("cart_delete".equals(actionType)) {
            com.dovar.dtoast.DToast.showToast(getActivity(), AppGlobals.getApplication().getResources().getText(R.string.del_cart_failed).toString());
        } else if ("cart_move_to_fav".equals(actionType) || "cart_del_after_fav".equals(actionType)) {
            com.dovar.dtoast.DToast.showToast(getActivity(), AppGlobals.getApplication().getResources().getText(R.string.error_timeout).toString());
        }
    }


    /**
     * Applies a cart response in a fixed order: tips, topbar, footer, badge, list data, then the
     * price-drop toast. Both preferential listeners are reattached on every call, replacing the
     * previous ones.
     */
    @Override
    public void updateUI(List<ItemCell> cartCells, List<ItemCell> footBarCells) {
        setTipCells(mPresenter.recommendCells);
        updateTopBar();
        updateFooterBar(footBarCells);
        updateBadgeCount();
        setCartData(cartCells);
        showPriceReduceToast();

        // The product tracker exists only after getPageListener has run. Until then the record is
        // deferred, and a later updateUI replaces any earlier pending record.
        if (mProductListShowListener == null) {
            //等页面生命周期回调创建监听后再记录
            final List<ItemCell> data = cartCells;
            mMyShowDelay = new Runnable() {
                @Override
                public void run() {
                    recordPageTrackListShow(data);
                }
            };
        } else {
            recordPageTrackListShow(cartCells);
        }

        mFooterBar.setCartPreferentialListener(new CartPreferentialListener() {

            @Override
            public void onDataLoaded(List<CartPreferentialInfo> cartPreferentialInfos) {
                cartPreferential.show(cartPreferentialInfos, mPresenter.getTotalItemIds());
            }

            @Override
            public void onFailed() {
                cartPreferential.hideView();
            }
        });
        cartPreferential.setCartPreferentialArrowListener(new CartPreferentialArrowListener() {
            @Override
            public void onArrowChanged(boolean isExpanded) {
                mFooterBar.updateDetailArrow(isExpanded);
            }
        });
    }

    /**
     * Marks positions 0 through size-1 as the cart range; an empty list gives bounds 0 to -1. This
     * reads presenter.cartModel, which must already be set.
     */
    private void recordPageTrackListShow(List<ItemCell> data) {
        if (mProductListShowListener == null) {
            return;
        }

        int startIndex = 0;
        int endIndex = data.size() - 1;
        mProductListShowListener.setBounds(startIndex, endIndex);
        mProductListShowListener.onDataLoaded(true, mPresenter.cartModel.mPageTrackData, data);
    }

    /**
     * Shows the price-drop toast only when the model has a non-empty title, and hides it after the
     * given duration in seconds: 3 becomes 3000 ms. An exposure event is tracked each time it is
     * shown.
     */
    private void showPriceReduceToast() {
        if (mPresenter.cartModel == null || mPresenter.cartModel.toast == null || TextUtils.isEmpty(mPresenter.cartModel.toast.title)) {
            return;
        }
        mToastTv.setText(mPresenter.cartModel.toast.title);
        mToastContainer.setVisibility(View.VISIBLE);
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToastContainer.setVisibility(View.GONE);
            }
        }, mPresenter.cartModel.toast.duration * 1000l);

        //降价Toast曝光跟踪
        HashMap<String, Object> map = new HashMap<>();
        map.put("router", "bb/trade/cart");
        map.put("e_name", "APP购物车>降价提醒toast");
        map.put("sale_ids", mPresenter.cartModel.toast.sale_ids);
        AnalyseTracker.getInstance().track("float_start", map);
    }

    /**
     * Only the first footer cell is bound. The bar is hidden for carts that are not valid.
     */
    private void updateFooterBar(List<ItemCell> footBarCells) {
        if (mPresenter.hasValidCart()) {
            mFooterBar.setVisibility(View.VISIBLE);
            if (footBarCells != null && !footBarCells.isEmpty()) {
                mFooterBar.bindData(footBarCells.get(0));
            }
        } else {
            mFooterBar.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the cart total into the shared badge object and posts it so other subscribers update
     * their cart count.
     */
    private void updateBadgeCount(){
        BadgeUtils.getMessageBadge().mCartNumber = mPresenter.getTotalCartCount();
        EventBus.getDefault().post(BadgeUtils.getMessageBadge());
    }

    /**
     * A refill replaces the recommendations and tells the tracker the list restarted; otherwise
     * the new page is appended. The tracker's bounds start at the cart cell count: 6 cells and 20
     * recommendations give 6 to 26.
     */
    @Override
    public void updateUI(RecommendData recommendData, boolean isRefill) {
        if (isRefill) {
            if (null != mRecommendListShowListener) {
                mRecommendListShowListener.onDataLoaded(true, recommendData.pageTrackData, recommendData.items);
            }
            mCartWrapperAdapter.replaceRecommend(recommendData);
        } else {
            if (null != mRecommendListShowListener) {
                mRecommendListShowListener.onDataLoaded(false, recommendData.pageTrackData, recommendData.items);
            }
            mCartWrapperAdapter.appendRecommend(recommendData);
        }
        int cellsCount = mPresenter.getCellCount();
        if (null != mRecommendListShowListener) {
            mRecommendListShowListener.setBounds(cellsCount, cellsCount + mCartWrapperAdapter.recommendAdapter.getCount());
        }

    }

    @Override
    public void onReqStart() {
    }

    /**
     * Hides the empty view and ends load-more. The footer is removed first and re-added only when
     * paging is exhausted and recommendations exist, so it never appears twice.
     */
    @Override
    public void onReqSuccess() {
        mEmptyView.setVisibility(View.GONE);
        mAutoLoadMoreListView.onLoadMoreCompleted();
        if (!mPresenter.hasMore && mCartWrapperAdapter.getRecommendCount() != 0) {
            mCartListView.removeFooterView(mVRecommendFooter);
            mCartListView.addFooterView(mVRecommendFooter);
        } else {
            mCartListView.removeFooterView(mVRecommendFooter);
        }
    }

    /**
     * 非首屏请求失败时只隐藏mEmptyView，保留已有的购物车数据
     * */
    @Override
    public void onReqError(Exception exception, boolean fromEmptyMode) {
        // Load-more is ended in both branches, so the list does not stay in its loading state
        // after an error.
        handleException(exception);
        mAutoLoadMoreListView.onLoadMoreFailed();// 取消加载中状态
        // The empty-mode retry reloads with fetch type 1, which shows the fetching state again.
        if (fromEmptyMode){
            mFooterBar.setVisibility(View.GONE);
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshCartData(1);
                }
            });
        } else {
            mCartListView.removeFooterView(mVRecommendFooter);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReqComplete() {
        // Closes the dialog from fetch types 3 and 4 and ends any pull refresh. The empty header
        // is removed and re-added only when the cart is not valid, so at most one copy exists.
        dismissLoadingDialog();
        mAutoLoadMoreListView.onRefreshComplete();
        removeEmptyViewHeader();
        if (!mPresenter.hasValidCart()) {
            addEmptyViewHeader();
        }
    }

    /**
     * Creates the two exposure trackers on first call, with ids "1" and "2", and returns the same
     * instances afterwards.
     */
    @Override
    public List<PageLifeCycleListener> getPageListener(){

        // 购物车商品与推荐商品的曝光记录
        List<PageLifeCycleListener> list = new ArrayList<>();
        // The trackers must exist before the deferred record runs, because recordPageTrackListShow
        // returns early while the product tracker is null.
        if (mProductListShowListener == null){
            mProductListShowListener = new BoundedListShowTracker(mAutoLoadMoreListView, "1");
            Map<String, Object> arg = new HashMap<>();
            arg.put("e_name", "购物车_商品_曝光");
            mProductListShowListener.setExtraParams(arg);
        }
        list.add(mProductListShowListener);

        if (mRecommendListShowListener == null) {
            mRecommendListShowListener = new BoundedListShowTracker(mAutoLoadMoreListView, "2");
            Map<String, Object> arg = new HashMap<>();
            arg.put("e_name", "推荐商品_曝光");
            mRecommendListShowListener.setExtraParams(arg);
        }
        list.add(mRecommendListShowListener);

        // 做page初始化前延迟任务
        if (null != mMyShowDelay) {
            // Replays the cart record that updateUI parked, once, and then clears it.
            mMyShowDelay.run();
            mMyShowDelay = null;
        }

        return list;
    }

    //未登录时空态登录按钮样式
    private void resetCartEmptyView(){
        // Restyles the empty-view button as the login button: 122×36 dp, 15 sp white text, with
        // the login background.
        Button btnEmpty = (Button)mEmptyView.findViewById(R.id.btn_empty);
        if (btnEmpty != null){
            btnEmpty.setBackgroundResource(R.drawable.cart_btn_login);
            ViewGroup.LayoutParams params = btnEmpty.getLayoutParams();
            params.width = DisplayUtils.dp2px(122);
            params.height = DisplayUtils.dp2px(36);
            btnEmpty.setLayoutParams(params);
            btnEmpty.setTextSize(15);
            btnEmpty.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
