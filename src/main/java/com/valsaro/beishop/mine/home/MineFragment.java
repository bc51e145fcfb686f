/*
 * Runs the personal-center screen: a pull-to-zoom grid whose full-width header shows avatar,
 * balances, order badges, a logistics ticker, a VIP card and several ad-driven icon rows, followed
 * by a two-column recommendation list. MinePresenter does the loading and reports back through the
 * IView callbacks: onUpdate for user data, updateUI and onRecommendComplete for recommendations,
 * plus the popup triggers. Ad results and badge, settings and refresh events arrive separately on
 * EventBus. onActivityCreated must look up the views first, then build the adapter, and only at
 * the end start the presenter. One mDialogShowing flag is shared by the popup paths, so a guarded
 * popup is skipped once another has taken the screen.
 */
package com.valsaro.beishop.mine.home;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.android.hbpoplayer.utils.StatusBarUtil;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.CompletedFooter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.GridHeaderSpanSizeLookup;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.BadgeUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.event.DialogEvent;
import com.valsaro.beishop.bdbase.event.ResultEvent;
import com.valsaro.beishop.bdbase.NotificationSettingsHelper;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.dialog.NotificationDialogHelper;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.beishop.bdbase.model.BdUserInfo;
import com.valsaro.beishop.bdbase.UserInfoHolder2;
import com.valsaro.beishop.bdbase.tutor.TutorFloatView;
import com.valsaro.beishop.bdbase.view.BdBackToTopButton;
import com.valsaro.beishop.bdbase.view.BdBadgeTextView;
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView;
import com.valsaro.beishop.bdbase.view.RoundCornerLayout;
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRecyclerView;
import com.valsaro.beishop.bdbase.view.pullzoom.PullZoomRefreshBase;
import com.valsaro.beishop.mine.MineConfig;
import com.valsaro.beishop.mine.MineUrls;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.R2;
import com.valsaro.beishop.mine.home.adapter.MinPinFruitAdapter;
import com.valsaro.beishop.mine.home.adapter.MineAdapter;
import com.valsaro.beishop.mine.home.adapter.MineGirlIconListAdapter;
import com.valsaro.beishop.mine.home.adapter.MineIconListAdapter;
import com.valsaro.beishop.mine.home.dialog.AdPopupWindow;
import com.valsaro.beishop.mine.home.dialog.LuckyGroupDialog;
import com.valsaro.beishop.mine.home.dialog.UserEvaluationDialog;
import com.valsaro.beishop.mine.home.model.MineRecommendItemInfo;
import com.valsaro.beishop.mine.home.model.MineRecommendResult;
import com.valsaro.beishop.mine.home.model.WithDrawCheckResult;
import com.valsaro.beishop.mine.home.request.WithdrawCheckRequest;
import com.valsaro.beishop.mine.home.view.BdAdsHomeLoopView;
import com.valsaro.beishop.mine.home.view.MineViewFlipper;
import com.valsaro.beishop.mine.settings.model.SettingKeyValue;
import com.valsaro.im.xmppsdk.IMEvent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements MinePresenter.IView, so every update the presenter produces enters through the
 * overridden callbacks below. The pull-zoom HeaderScrollListener is only registered on API 21 and
 * up, and its callback is empty.
 */
@PageTag("个人中心")
public class MineFragment extends BdBaseFragment implements PullZoomRefreshBase.HeaderScrollListener, MinePresenter.IView{

    /**
     * Route of this page; it is also sent as the router field of every tracking event built in
     * this class.
     */
    public static final String ROUTER = "bd/user/mine";
    /**
     * Converted to pixels and subtracted from the screen width when the hotspot banner height is
     * fitted, so in practice it acts as a horizontal inset.
     */
    private static final int DP_AD_TOP_MARGIN = 12;
    /**
     * Scroll distance over which the top-bar mask and the compact user info fade in; it is
     * compared directly with a pixel distance, not converted from dp.
     */
    private static final int RECYCLER_TOP_MAX = 56;
    /**
     * Delay in milliseconds before startZoomView and runResetAnimation run after the zoom height
     * has been changed by the VIP layout helpers.
     */
    private static final long DELAY_MILLIS_300 = 300;
    /**
     * Header height in dp when there is no VIP card; with a card, the mine_home_vip_cell_height
     * dimension is added on top.
     */
    private static final int HEADER_HEIGHT = 158;
    /**
     * Passed through dp2px as the left and right margin of the ads loop view's indicator.
     */
    private static final int INDICATOR_RIGHT_MARGIN = 8;

    /**
     * Computed once when the class is loaded. It is appended to the evaluation preference key, so
     * each app version gets its own one-time flag.
     */
    public static final String VERSION_CODE = String.valueOf(DeviceUtils.getVersionCode(AppGlobals.getApplication()));

    /**
     * Fallback route for the sign-money entry, used only while mSignMoneyUrl is empty, either
     * before onUpdate or when the user info has no loadInfos target.
     */
    private static final String DEFAULT_SIGNMONEY_TARGET = "https://m.shop.example/app/sign_money.html?beibeiapp_info={\"target\":\"bb/base/weex\", \"url\": \"http://weex.shop.example/dist/weex/sign_money.js\", \"fallback_url\":\"http://m.shop.example/app/sign_money.html\", \"hide_nav_bar\":\"1\", \"hide_status_view\":\"1\"}";
    /**
     * Column count of the recommendation grid. MineItemDecoration also uses it to tell the left
     * column from the right one.
     */
    private static final int GRID_SPAN_COUNT = 2;
    /**
     * Column count shared by both ad icon grids in the header, the service icons and the VIP ad
     * icons.
     */
    private static final int ADS_SPAN_COUNT = 5;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms. The spot 245 popup needs at least this much time after the
     * day's first popup.
     */
    private static final long TIME_30_MIN = 30 * 60 * 1000L;

    /**
     * Fallback size used when a hotspot ad reports zero width or height, so the height fit still
     * gets a 726:160 ratio.
     */
    public static final int AD_MINE_BANNER_DEFAULT_WIDTH = 726;
    public static final int AD_MINE_BANNER_DEFAULT_HEIGHT = 160;
    /**
     * Doubled and subtracted from 375 in the hotspot fit call, so that argument is 375 - 12 = 363
     * dp before conversion.
     */
    public static final int AD_MINE_BANNER_DEFAULT_MARGIN = 6; //banner外部容器裁圆角padding

    /**
     * getWalletFormatStr sizes amounts with DP_16 and units with DP_11, setMsgCnt uses DP_11, and
     * MineItemDecoration uses DP_6 for its gaps.
     */
    public static final float DP_16 = 16;  //字体:中
    public static final float DP_18 = 18;  //间距:大
    public static final float DP_11 = 11;  //字体:辅
    public static final float DP_8 = 8;  //间距:小
    public static final float DP_3 = 3;
    public static final float DP_6 = 6;  //间距:中
    public static final float DP_20 = 20;  //间距:特大

    /**
     * The list inside the pull-zoom container. It is only assigned from getRefreshableView in
     * onActivityCreated, after initHeader has already run.
     */
    private RecyclerView mineRecycler;

    /**
     * The single header item of mineAdapter. Every user, order, ad and VIP view below is looked up
     * inside it, and getScrollYDistance reads its height.
     */
    private View headerView;

    private MineAdapter mineAdapter;//推荐列表adapter
    private MinPinFruitAdapter pinFruitAdapter;//模板列表adapter

    /**
     * Passed to MineAdapter's constructor. updateUI clears or appends to this list and then calls
     * notifyDataSetChanged on the adapter.
     */
    private ArrayList<MineRecommendItemInfo> recommendItemInfos;//商品列表数据

    private View mFlHeaderContent;//头像部分内容
    /**
     * Becomes the pull-to-zoom view of the container, so it must exist, through initHeader, before
     * setZoomView is called.
     */
    private View mLlHeader;  //下拉放大背景
    private ImageView mIvHeaderContainer;//下拉放大背景图
    private CircleImageView mIvAvatar;//头像
    private TextView mTvNick;//昵称
    private ImageView mIvUserMemberGrade;//店主等级标签
    private BdBadgeTextView mTvPay;//待付款
    private BdBadgeTextView mTvUnShip;//待收货
    private BdBadgeTextView mTvHasShip;//待评价
    private TextView mTvCoupon;//贝币
    //base request in UI;start=================
    private BdUserInfo mUserInfo;//用户信息
    /**
     * Set from redPacketTabName.target. When it is non-empty the coin entry opens it, and its
     * emptiness also decides which of the two coupon routes the brand-money entry opens.
     */
    public String mBeiBiTarget;//贝币的扭转链接
    private TextView mTvBrandMoney;//品牌优惠券
    /**
     * Kept so that withdrawCheck can refuse to start a new request while this one is unfinished.
     */
    private WithdrawCheckRequest mWithdrawCheckRequest;//检查
    /**
     * Stays null until a check succeeds. The wallet click needs it and starts a new check while it
     * is still null.
     */
    private WithDrawCheckResult mCheckResult;//检查的结果
    /**
     * Route opened by the wallet entry once the withdraw check has passed; copied from the user
     * info in onUpdate.
     */
    public String mWithdrawMoneyTarget;//现金红包
    private TextView mTvSignMoney;//签到红包
    private TextView mTvChengzhangzhi;//成长值
    private TextView mTvWallet;//我的钱包
    //base request in UI;end==================

    PullZoomRecyclerView mPullToRefreshScrollView;
    /**
     * Set from loadInfos.mTarget in onUpdate. While it is empty, the sign-money click uses
     * DEFAULT_SIGNMONEY_TARGET.
     */
    private String mSignMoneyUrl;//签到红包的扭转链接
    private String mKeFuContactUrl;//客服联系链接

    private RecyclerView mGirlRecycler;
    private MineGirlIconListAdapter girlIconListAdapter;
    /**
     * Shared by the two popup ad spots, the notification dialog, the lucky-group dialog, the
     * evaluation prompt and the guide. The guarded paths return early once it is true, and no code
     * in this class sets it back to false.
     */
    private boolean mDialogShowing = false;//用于标记是否有弹窗显示
    private ImageView mIvAvatarBorder;
    private TextView mTvCouponName;
    private TextView mTvBrandMoneyTitle;

    /**
     * Holds the money entries; setHeaderLayoutParamWithoutVip sets its bottom margin to zero.
     */
    private LinearLayout mLlHeaderTopBottom;//钱的容器

    private TextView mTvSignMoneyTitle;//签到红包标题
    private TextView mTvGirlTitle;//导购标题
    private TextView tvRecommend; //推荐标题

    private ImageView ivVipArrow;
    private ImageView ivVipBg;
    private ImageView ivVipIcon;
    private TextView tvVipTitle;
    private View clVipContainer;
    private TextView tvVipJumpText;
    private TextView tvSellerVipJumpText;

    private LinearLayout mLlGirls;

    private RecyclerView mRcyVipAdsIconList;
    private LinearLayout mLlVipAds;//会员卡整个广告广告区域
    private MineIconListAdapter mMineVipAdsIconAdapter;
    private TextView mTvVipAdsTitle;
    private TextView mTvVipAdsRight;

    private RecyclerView mRcyIconList;
    private LinearLayout mLlServiceAds;
    private MineIconListAdapter mMineIconListAdapter;
    private TextView mTvServiceAdsTitle;
    private TextView mTvServiceAdsRight;
    private BdAdsHomeLoopView mAdsLoopView;
    private RoundCornerLayout mAdsLoopViewContainer;
    private BdHotSpotImageView ivHotspot;
    private RoundCornerLayout ivHotspotContainer;
    private MineViewFlipper mViewFlipper;

    private RecyclerView mRecyclerPinFruit;
    private RelativeLayout mMsgRl;
    private BdBadgeTextView mMsgText;
    // 顶部栏用户信息（滚动后显示）
    private RelativeLayout mRlTopUserInfo;
    /**
     * Compact copies of the avatar, border, grade tag and nickname in the top bar. Each place that
     * updates the header versions updates these too, so both stay in step as the top bar fades in.
     */
    private CircleImageView mIvTopAvatar;
    private ImageView mIvTopAvatarBorder;
    private ImageView mIvTopUserMemberGrade;
    private TextView mTvTopUserNick;
    /**
     * Created on the first qualifying showEvaluation call and reused for any later show from this
     * fragment.
     */
    private UserEvaluationDialog evaluationDialog;//用户好评弹框
    private TutorFloatView mTutorFloatView;
    /**
     * These four views are bound through ButterKnife's BindView with R2 ids; onActivityCreated
     * uses them right away, so binding must already have happened by then.
     */
    @BindView(R2.id.mine_hb_topbar)
    HBTopbar mHBTopbar;
    //个人中心top_bar蒙层（滚动后显示）
    @BindView(R2.id.mine_top_layout_mask)
    View mTopBarMask;
    //个人中心top_bar蒙层背景
    @BindView(R2.id.mine_top_layout_mask_bg)
    ImageView mTopBarMaskBg;
    //回到顶部按钮
    @BindView(R2.id.mine_back_to_top_btn)
    BdBackToTopButton mBackTopBtn;

    /**
     * Created in onCreate. The refresh, load-more and event handlers all call into it.
     */
    private MinePresenter minePresenter;
    /**
     * Title row above the recommendations; updateUI shows it only while the list holds at least
     * one item.
     */
    private LinearLayout llRecommend; //推荐商品的title


    /**
     * The presenter is created before any view exists, because onActivityCreated, the list
     * listeners and the EventBus handlers all call it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minePresenter = new MinePresenter(this);
    }

    /**
     * Only inflates the frame and finds the pull-zoom container and the tutor view. mFragmentView,
     * a base-class field, is later the anchor for the popup ad windows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_mine_frame, container, false);
        mPullToRefreshScrollView = mFragmentView.findViewById(R.id.container_ptr_scroll_view);
        mTutorFloatView = mFragmentView.findViewById(R.id.tutor_float);
        return mFragmentView;
    }

    /**
     * Wires everything in a fixed order: views, listeners, pull-zoom and status-bar sizing, the
     * list and its adapter, the scroll-driven fading, and finally the presenter requests.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus refuses a second registration of the same subscriber, so the check keeps
        // repeated calls harmless; the matching unregister is in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册事件总线
        }

        // These three must run first: initHeader fills mLlHeader, mFlHeaderContent, mTvSignMoney
        // and the other fields read below, and initClick attaches listeners to views that only
        // exist after inflation.
        initTopbar();
        initHeader();
        initClick(); //设置监听

        mPullToRefreshScrollView.setFocusableInTouchMode(true);
        mPullToRefreshScrollView.setFocusable(true);
        //添加下拉刷新的监听事件 刷新广告及列表数据
        mPullToRefreshScrollView.setOnRefreshListener(new PullZoomRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullZoomRefreshBase<RecyclerView> refreshView) {
                // A refresh clears the recommendations, restarts the presenter's requests and
                // re-fetches the same six inline ad spots as the first load. The two popup spots,
                // 236 and 245, are only requested once, when the view is created.
                mineAdapter.clearData();
                minePresenter.finishRequests();
                AdsCacheManager.of(216).getRequest().execute();
                AdsCacheManager.of(215).getRequest().execute();
                AdsCacheManager.of(132).getRequest().execute();
                AdsCacheManager.of(134).getRequest().execute();
                AdsCacheManager.of(228).getRequest().execute();
                AdsCacheManager.of(242).getRequest().execute();
            }
        });
        //页面首次加载广告数据
        AdsCacheManager.of(216).getRequest().execute();
        AdsCacheManager.of(215).getRequest().execute();
        AdsCacheManager.of(132).getRequest().execute();
        AdsCacheManager.of(134).getRequest().execute();
        AdsCacheManager.of(228).getRequest().execute();
        AdsCacheManager.of(242).getRequest().execute();

        //弹窗广告  每天第一次进入时弹出
        AdsCacheManager.of(236).getRequest().execute();

        //弹窗广告  距当天第一次弹窗超过30min后弹出
        AdsCacheManager.of(245).getRequest().execute();

        //下拉放大 加载
        mPullToRefreshScrollView.setZoomView(mLlHeader);
        mPullToRefreshScrollView.getHeaderLayout().setAnimationDrawable(R.drawable.img_loading_black);

        // The status bar height stays 0 below API 21. On 21 and up it pushes the header content,
        // the mask heights and the refresh header down, and only there is the header scroll
        // listener registered.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= 21) {
            mPullToRefreshScrollView.setHeaderScrollListener(this);
            statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        }

        //设置 整个蒙层的高度 还有蒙层的背景
        mTopBarMask.setAlpha(0);
        mFlHeaderContent.setPadding(0, statusBarHeight, 0, 0);
        // Copied into a final local so that the posted Runnable can capture it.
        final int finalStatusBarHeight = statusBarHeight;

        // Deferred with post. Each mask becomes 44 dp plus the status bar, e.g. at density 3 with
        // a 72 px bar: 132 + 72 = 204 px.
        mFlHeaderContent.post(new Runnable() {
            @Override
            public void run() {
                mTopBarMask.getLayoutParams().height = DisplayUtils.dp2px(44) + finalStatusBarHeight;
                mTopBarMaskBg.getLayoutParams().height = DisplayUtils.dp2px(44) + finalStatusBarHeight;
            }
        });

        // Shifts the pull-to-refresh header down by the same status-bar height, so the loading
        // animation is not drawn underneath it.
        mPullToRefreshScrollView.getHeaderLayout().setMarginTop(statusBarHeight);

        //用于往下滑动一段距离时设置回到顶部按钮
        mBackTopBtn.setBackToTop(mPullToRefreshScrollView, 1);

        // Starts the withdraw check early, so a result may already be stored by the time the
        // wallet entry is tapped.
        withdrawCheck();

        // A configured title, if there is one, replaces the label of the third order entry;
        // otherwise the layout's own text stays.
        String mineEvalTitle = MineConfig.getMineEvalTitle();
        if (!TextUtils.isEmpty(mineEvalTitle)) {
            ((TextView)headerView.findViewById(R.id.tv_has_ship)).setText(mineEvalTitle);
        }

        // Placeholder sign-money amount until onUpdate supplies loadInfos. It is rendered through
        // getWalletFormatStr as a bold amount followed by a smaller unit.
        mTvSignMoney.setText(getWalletFormatStr("10", "元"));

        // From here on, mineRecycler is the list that lives inside the pull-zoom container.
        mineRecycler = mPullToRefreshScrollView.getRefreshableView();

        // Two-column grid. GridHeaderSpanSizeLookup is the first span rule; onRecommendComplete
        // later replaces it with one that gives the header and footer the full row.
        mLayoutManager = new GridLayoutManager(getContext(), GRID_SPAN_COUNT);
        mLayoutManager.setSpanSizeLookup(new GridHeaderSpanSizeLookup(mineRecycler));

        mineRecycler.setLayoutManager(mLayoutManager);
        // Adds the per-column padding for recommendation items; header and footer positions are
        // skipped inside the decoration.
        mineRecycler.addItemDecoration(new MineItemDecoration());
        //初始化接口返回的商品信息
        recommendItemInfos = new ArrayList<>();
        //初始化adapter
        mineAdapter = new MineAdapter(this, recommendItemInfos);
        // The adapter is bound to the list and given the header before it is attached, so the
        // header is item zero from the first layout pass.
        mineAdapter.bindRecyclerView(mineRecycler);
        mineAdapter.addHeaderView(headerView);
        mineRecycler.setAdapter(mineAdapter);

        // Must come after the adapter exists, since it installs the footer listener on
        // mineAdapter.
        initFooterView();

        // Falls back to a fixed coupon title when the config has none.
        mTvBrandMoneyTitle.setText(TextUtils.isEmpty(MineConfig.getCbTitle()) ? "优惠券" : MineConfig.getCbTitle());
        //自动加载更多
        mineAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // More pages load only while the presenter's hasMore flag is true; once it turns
                // false, the adapter stops asking.
                return minePresenter.hasMore;
            }

            @Override
            public void onLoadMore() {
                // Each load-more trigger asks the presenter for the next recommendation page.
                minePresenter.requestRecommend();
            }
        });

        //统计需要的init
        mineAdapter.setPageGetter(new Item2PageGetter() {
            @Override
            public Object getPage(Object item) {
                // Maps a list item to its tracked page value. It returns null until
                // getPageListener has created mShowListener.
                return mShowListener != null ? mShowListener.getTrackedValue(item) : null;
            }
        });

        //监听列表的滑动事件设置个人中心头部信息的蒙层和top_bar （下划后变色）
        mineRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Maps the scroll offset linearly to an alpha for both the mask and the compact
                // user info: 0 px or less is transparent, 28 px gives 28 / 56 = 0.5, and anything
                // beyond 56 px is fully opaque.
                int scrollDistance = getScrollYDistance();
                if (scrollDistance <= 0) {
                    mTopBarMask.setAlpha(0);
                    mRlTopUserInfo.setAlpha(0);
                } else if (scrollDistance > 0 && scrollDistance <= RECYCLER_TOP_MAX) {
                    float alpha = scrollDistance / (float) RECYCLER_TOP_MAX;
                    mTopBarMask.setAlpha(alpha);
                    mRlTopUserInfo.setAlpha(alpha);
                } else {
                    mTopBarMask.setAlpha(1);
                    mRlTopUserInfo.setAlpha(1);
                }
            }
        });
        // Only the top bar itself is made non-clickable; the message and settings views inside it
        // keep the listeners set in initTopbar.
        mHBTopbar.setClickable(false);

        // Starts presenter loading last, once every view and the adapter that its callbacks touch
        // are ready.
        minePresenter.finishRequests();

        // The tutor view is fetched here and again on every onPageAppear, so it is reloaded
        // whenever the page becomes visible again.
        mTutorFloatView.fetchData();
    }

    @Override
    public void onPageAppear() {
        super.onPageAppear();
        mTutorFloatView.fetchData();
    }

    /**
     * Inflates the header and caches each view the rest of the class updates. It also sets up the
     * flipper animations, the horizontal icon list, two five-column ad grids, the loop-banner
     * indicator and the vertical template list, then applies optional background images.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_mine_header,mineRecycler,false);
        mLlHeader = headerView.findViewById(R.id.ll_mine_header);
        mIvHeaderContainer = headerView.findViewById(R.id.iv_header_container);
        mFlHeaderContent = headerView.findViewById(R.id.fl_header_content);
        mIvAvatar = headerView.findViewById(R.id.iv_avatar);
        mIvAvatarBorder = headerView.findViewById(R.id.iv_avatar_border);
        mTvNick = headerView.findViewById(R.id.tv_user_nick);
        mTvChengzhangzhi = headerView.findViewById(R.id.tv_chengzhangzhi);
        mIvUserMemberGrade = headerView.findViewById(R.id.iv_user_member_grade);
        mTvWallet = headerView.findViewById(R.id.tv_my_wallet);
        mTvCoupon = headerView.findViewById(R.id.tv_coupon);
        mTvCouponName = headerView.findViewById(R.id.tv_coupon_name);
        mTvBrandMoney = headerView.findViewById(R.id.tv_brand_money);
        mTvBrandMoneyTitle = headerView.findViewById(R.id.tv_brand_money_title);
        mTvSignMoney = headerView.findViewById(R.id.tv_sign_money);
        mLlHeaderTopBottom = headerView.findViewById(R.id.ll_top_bottom);
        mTvSignMoneyTitle = headerView.findViewById(R.id.tv_sign_money_title);
        mTvPay = headerView.findViewById(R.id.tv_badge_pay);
        mTvUnShip = headerView.findViewById(R.id.tv_badge_not_ship);
        mTvHasShip = headerView.findViewById(R.id.tv_badge_has_ship);

        mViewFlipper = headerView.findViewById(R.id.view_flipper);
        // The flipper moves between logistics entries with an up and a down scroll animation;
        // whether it flips at all is decided in updateOrderContainer and onResume.
        mViewFlipper.setInAnimation(getActivity(), R.anim.store_home_looper_scroller_up);
        mViewFlipper.setOutAnimation(getActivity(), R.anim.store_home_looper_scroller_down);

        mLlGirls = headerView.findViewById(R.id.ll_girls);
        mTvGirlTitle = headerView.findViewById(R.id.tv_girl_title);

        mGirlRecycler = headerView.findViewById(R.id.girl_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGirlRecycler.setLayoutManager(linearLayoutManager);
        girlIconListAdapter = new MineGirlIconListAdapter(this);
        mGirlRecycler.setAdapter(girlIconListAdapter);


        mRcyVipAdsIconList = headerView.findViewById(R.id.rcv_vip_ads);
        mLlVipAds = headerView.findViewById(R.id.ll_vip_ads);

        mTvVipAdsTitle = headerView.findViewById(R.id.tv_vip_ads_title);
        mTvVipAdsRight = headerView.findViewById(R.id.tv_vip_ads_right);

        // Both ad icon grids use ADS_SPAN_COUNT columns and have nested scrolling turned off,
        // because they sit inside the outer list's header.
        mRcyVipAdsIconList.setLayoutManager(new GridLayoutManager(getActivity(),ADS_SPAN_COUNT));
        mMineVipAdsIconAdapter = new MineIconListAdapter(this);
        mRcyVipAdsIconList.setAdapter(mMineVipAdsIconAdapter);
        mRcyVipAdsIconList.setNestedScrollingEnabled(false);

        mRcyIconList = headerView.findViewById(R.id.rcy_icon_list);
        mLlServiceAds = headerView.findViewById(R.id.ll_service_ads);
        mTvServiceAdsTitle = headerView.findViewById(R.id.tv_service_ads_title);
        mTvServiceAdsRight = headerView.findViewById(R.id.tv_service_ads_right);
        mRcyIconList.setLayoutManager(new GridLayoutManager(getActivity(), ADS_SPAN_COUNT));
        mMineIconListAdapter = new MineIconListAdapter(this);
        mRcyIconList.setAdapter(mMineIconListAdapter);
        mRcyIconList.setNestedScrollingEnabled(false);

        clVipContainer = headerView.findViewById(R.id.cl_vip_container);
        ivVipBg = headerView.findViewById(R.id.iv_vip_bg);
        ivVipIcon = headerView.findViewById(R.id.iv_vip_icon);
        tvVipTitle = headerView.findViewById(R.id.tv_vip_title);
        tvVipJumpText = headerView.findViewById(R.id.tv_vip_jump_text);
        tvSellerVipJumpText = headerView.findViewById(R.id.tv_seller_vip_jump_text);
        ivVipArrow = headerView.findViewById(R.id.iv_vip_arrow);

        ivHotspotContainer = headerView.findViewById(R.id.rc_hotspot_container);
        ivHotspot = headerView.findViewById(R.id.iv_hotspot);

        mAdsLoopViewContainer = headerView.findViewById(R.id.ads_loop_view_container);
        mAdsLoopView = headerView.findViewById(R.id.ads_loop_view);
        mAdsLoopView.setIndicatorGravity(Gravity.CENTER_HORIZONTAL);
        mAdsLoopView.setIndicatorMarginLeftRight(DisplayUtils.dp2px(INDICATOR_RIGHT_MARGIN));

        mRecyclerPinFruit = headerView.findViewById(R.id.recycler_pin_fruit);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerPinFruit.setLayoutManager(linearLayoutManager1);
        pinFruitAdapter = new MinPinFruitAdapter(getContext());
        mRecyclerPinFruit.setAdapter(pinFruitAdapter);

        //推荐商品的title
        llRecommend = headerView.findViewById(R.id.ll_recommend_header);
        tvRecommend = headerView.findViewById(R.id.tv_recommend_title);

        // 动态化背景图
        String navigationbar = BaseAtmosphereConfig.getBackgroundUrl("scene_navigationbar_person_center");
        // Background images are looked up by scene key in BaseAtmosphereConfig; when a key has no
        // URL, the layout's own images stay.
        if(!TextUtils.isEmpty(navigationbar)){
            ImageLoader.with(getActivity()).load(navigationbar).into(mTopBarMaskBg);
        }

        String refresh = BaseAtmosphereConfig.getBackgroundUrl("scene_refresh_person_center");
        if(!TextUtils.isEmpty(refresh)){
            ImageLoader.with(getActivity()).load(refresh).into(mIvHeaderContainer);
        }
    }

    private void initFooterView() {
        // Inflated without a parent, so its width is set to the screen width by hand. The adapter
        // gets this same instance back on every request, and shouldShowFooter returns true in
        // every case.
        final View footerView = LayoutInflater.from(getContext()).inflate(R.layout.mine_recommend_footer,null,false);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(getActivity()),ViewGroup.LayoutParams.WRAP_CONTENT));
        mineAdapter.setCompletedFooterListener(new CompletedFooter.CompletedFooterListener() {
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

    /**
     * Finds the top-bar views, attaches the shared click listener to the message and settings
     * entries, pushes the bar below the status bar, and draws the initial message badge.
     */
    private void initTopbar() {
        mMsgRl = mHBTopbar.findViewById(R.id.home_rl_mine_entry);
        mMsgText = mHBTopbar.findViewById(R.id.home_badge_view);
        mMsgRl.setOnClickListener(onClickListener);
        mRlTopUserInfo = mHBTopbar.findViewById(R.id.rl_top_userInfo);
        mIvTopAvatar = mHBTopbar.findViewById(R.id.iv_top_avatar);
        mIvTopAvatarBorder = mHBTopbar.findViewById(R.id.iv_top_avatar_border);
        mIvTopUserMemberGrade = mHBTopbar.findViewById(R.id.iv_top_user_member_grade);
        mTvTopUserNick = mHBTopbar.findViewById(R.id.tv_top_user_nick);

        // Deferred with post until the top bar has its layout params. The top margin is only
        // changed on API 21 and up; a zero status-bar height returns without touching anything.
        mHBTopbar.post(new Runnable() {
            @Override
            public void run() {

                int statusBarHeight = 0;
                if (Build.VERSION.SDK_INT >= 21) {
                    statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
                }

                if (statusBarHeight == 0)
                    return;

                FrameLayout.LayoutParams topBarLp = (FrameLayout.LayoutParams)mHBTopbar.getLayoutParams();
                topBarLp.topMargin = statusBarHeight;
            }
        });

        mHBTopbar.findViewById(R.id.right_setting_icon).setOnClickListener(onClickListener); //设置的点击
        // At startup the badge comes from BadgeUtils' cached state, and only if a message badge
        // object exists. Later changes arrive through the IMEvent and BdMessageBadge handlers.
        if (BadgeUtils.getMessageBadge() != null) {
            setMsgCnt(BadgeUtils.getMessageCount(), BadgeUtils.isDotMode());
        }
    }

    /**
     * Dot mode shows a plain dot at -18 dp left and 11 dp top margin; count mode shows a number at
     * -20 dp left and 8 dp top. Nothing happens before initTopbar has found the badge view.
     */
    public void setMsgCnt(int cnt, boolean isDotMode) {
        if(mMsgText != null){
            ViewGroup.MarginLayoutParams paramsUnread = (ViewGroup.MarginLayoutParams) mMsgText.getLayoutParams();
            if (isDotMode) {
                mMsgText.showAsDot(R.drawable.bd_badge_dot_bg_white);
                paramsUnread.leftMargin = -DisplayUtils.dp2px(18);
                paramsUnread.topMargin = DisplayUtils.dp2px(DP_11);
            } else {
                mMsgText.setSmallBadgeWithDots(cnt, R.color.colorAccent, R.drawable.bd_badge_textview_bg_no_stroke, R.drawable.badge_white_dots);
                paramsUnread.leftMargin = -DisplayUtils.dp2px(20);
                paramsUnread.topMargin = DisplayUtils.dp2px(8);
            }

            mMsgText.setLayoutParams(paramsUnread);
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so these handlers can
     * change views directly. Only IM events of type 1 refresh the badge.
     */
    public void onEventMainThread(IMEvent iMEvent) {
        if (iMEvent != null && iMEvent.getType() == 1) {
            setMsgCnt(BadgeUtils.getMessageCount(), BadgeUtils.isDotMode());
        }
    }

    /**
     * Any badge event re-reads the count and mode from BadgeUtils instead of using the event's own
     * fields.
     */
    public void onEventMainThread(BdMessageBadge messageBadge) {
        setMsgCnt(BadgeUtils.getMessageCount(), BadgeUtils.isDotMode());
    }

    /**
     * 类型为4时滚动到顶部并开启下拉刷新
     */
    public void onEventMainThread(DialogEvent dialogEvent) {
        // Ignored while a refresh is already running. Otherwise the list jumps to its first item,
        // and 200 ms later the refresh is triggered, so it starts from the top.
        if (dialogEvent.getType() == 4) {
            if (!mPullToRefreshScrollView.isRefreshing()) {
                //界面滚动到顶部并开启下拉刷新
                mPullToRefreshScrollView.getRefreshableView().scrollToPosition(0);
                mPullToRefreshScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshScrollView.setRefreshing();
                    }
                }, 200);
            }
        }
    }

    /**
     * A posted user-info object is not applied directly; the presenter's requests are restarted
     * instead.
     */
    public void onEventMainThread(BdUserInfo userInfo) {
        minePresenter.finishRequests();
    }

    /**
     * The value updates the nickname, and the key is loaded as a circle-cropped avatar into both
     * avatar views. An empty part is skipped, so an event can change just one of them.
     */
    public void onEventMainThread(SettingKeyValue settingKeyValue) {

        if (settingKeyValue != null) {
            if (!TextUtils.isEmpty(settingKeyValue.getValue())) {
                setUserNick(settingKeyValue.getValue());
            }

            if (!TextUtils.isEmpty(settingKeyValue.getKey())) {
                ImageLoader.with(this).load(settingKeyValue.getKey()).circleCrop().into(mIvAvatar);
                ImageLoader.with(this).load(settingKeyValue.getKey()).circleCrop().into(mIvTopAvatar);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flipper only runs while the page is resumed, and only when it has more than one
        // child to cycle through; onPause stops it under the same child-count rule.
        resumeTiming();

        // 轮播
        if (mViewFlipper != null && mViewFlipper.getChildCount() > 1 && !mViewFlipper.isFlipping()) {
            mViewFlipper.startFlipping();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseTiming();
        // 轮播
        if (mViewFlipper != null && mViewFlipper.getChildCount() > 1 && mViewFlipper.isFlipping()) {
            mViewFlipper.stopFlipping();
        }
    }

    // 上报列表曝光事件
    private void listShowEvent() {
        // Sends up to three list_show exposures: logistics titles, a fixed id for the icon row,
        // and template titles. Each carries one PageToStringHelpClass with comma-joined ids, e.g.
        // titles A, B and C become "A,B,C".
        if (mUserInfo != null && mUserInfo.mLogisticStatus != null && mUserInfo.mLogisticStatus.size() > 0) {
            Map<String, Object> args = new HashMap<>();
            args.put("router", ROUTER);
            args.put("page", "个人中心");
            args.put("e_name", "个人中心_最新物流进度曝光");

            StringBuilder ids = new StringBuilder();
            // Only the last element gets no trailing comma, so a single element yields just its
            // own title.
            for (int i = 0; i < mUserInfo.mLogisticStatus.size(); i++) {
                if (i == mUserInfo.mLogisticStatus.size() - 1) {
                    ids.append(mUserInfo.mLogisticStatus.get(i).statusTitle);
                } else {
                    ids.append(mUserInfo.mLogisticStatus.get(i).statusTitle + ",");
                }
            }

            PageToStringHelpClass pageToStrHelpClass = generatePageToStrHelpClass(ids);

            List<PageToStringHelpClass> pageToStringHelpClasses = new ArrayList<>();
            pageToStringHelpClasses.add(pageToStrHelpClass);

            args.put("list", pageToStringHelpClasses);
            EventTracker.getInstance().track("list_show", args);
        }

        // Only whether the icon row has any items matters here, so the constant id "0" is sent
        // instead of item ids.
        if (girlIconListAdapter.getDataItemCount() > 0) {
            Map<String, Object> args = new HashMap<>();
            args.put("router", ROUTER);
            args.put("page", "个人中心");
            args.put("e_name", "个人中心_大促icon曝光");

            PageToStringHelpClass pageToStrHelpClass = generatePageToStrHelpClass(new StringBuilder("0"));

            List<PageToStringHelpClass> pageToStringHelpClasses = new ArrayList<>();
            pageToStringHelpClasses.add(pageToStrHelpClass);

            args.put("list", pageToStringHelpClasses);
            EventTracker.getInstance().track("list_show", args);
        }

        // Template exposure is sent per update, whether or not updatePinFruitCard later filters
        // all of these templates out.
        if (mUserInfo != null && mUserInfo.memberTemplates != null && mUserInfo.memberTemplates.size() > 0) {
            Map<String, Object> args = new HashMap<>();
            args.put("router", ROUTER);
            args.put("page", "个人中心");
            args.put("e_name", "个性化卡片曝光");
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < mUserInfo.memberTemplates.size(); i++) {
                if (i == mUserInfo.memberTemplates.size() - 1) {
                    ids.append(mUserInfo.memberTemplates.get(i).moduleTitle);
                } else {
                    ids.append(mUserInfo.memberTemplates.get(i).moduleTitle + ",");
                }
            }
            PageToStringHelpClass pageToStrHelpClass = generatePageToStrHelpClass(ids);

            List<PageToStringHelpClass> pageToStringHelpClasses = new ArrayList<>();
            pageToStringHelpClasses.add(pageToStrHelpClass);

            args.put("list", pageToStringHelpClasses);
            EventTracker.getInstance().track("list_show", args);
        }
    }

    /**
     * Wraps the joined ids in a tracking object; null input returns null, though each caller here
     * passes a builder.
     */
    private PageToStringHelpClass generatePageToStrHelpClass(StringBuilder ids) {
        if(ids == null){
            return null;
        }
        PageToStringHelpClass pageToStrHelpClass = new PageToStringHelpClass();
        pageToStrHelpClass.ids = ids.toString();
        return pageToStrHelpClass;
    }

    @Override
    public void onDestroyView() {
        // Timers are cancelled and the EventBus subscription removed together with the views, so
        // no handler runs against views that are gone.
        super.onDestroyView();
        cancelTiming();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 点击事件监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener, created as a field at construction, serves the header and top-bar
            // views by id. Each branch logs a click and opens a route; the four order entries
            // differ only in the status passed to buildOrderListUrl.
            if (v.getId() == R.id.rl_all_order) {
                eventClick("我的订单");
                HBRouter.open(getActivity(), MineUrls.buildOrderListUrl("all", "我的订单"));
            } else if (v.getId() == R.id.rl_not_pay) {
                eventClick("待付款");
                HBRouter.open(getActivity(), MineUrls.buildOrderListUrl("waiting_for_pay", "我的订单"));
            } else if (v.getId() == R.id.rl_not_ship) {
                eventClick("待收货");
                HBRouter.open(getActivity(), MineUrls.buildOrderListUrl("wait_for_ship_receive", "我的订单"));
            } else if (v.getId() == R.id.rl_has_finish) {
                eventClick("评价有奖");
                HBRouter.open(getActivity(), MineUrls.buildOrderListUrl("done", "我的订单"));
            } else if (v.getId() == R.id.ll_coupon) {
                eventClick("我的贝币");
                if(!TextUtils.isEmpty(mBeiBiTarget)){
                    RouterUtils.tryOpenRoute(getActivity(),mBeiBiTarget);
                }else{
                    HBRouter.open(getActivity(), MineUrls.buildSchemeUrl("bd/user/coupon"));
                }
            } else if (v.getId() == R.id.ll_brand_money) {
                eventClick("我的优惠券");
                if (!TextUtils.isEmpty(mBeiBiTarget)) {
                    HBRouter.open(getActivity(), MineUrls.buildSchemeUrl("bd/user/my_coupon"));
                } else {
                    HBRouter.open(getActivity(), MineUrls.buildSchemeUrl("bd/user/brand_coupon"));
                }
            } else if (v.getId() == R.id.ll_sign_money) {
                // The click label is the current title text plus a fixed suffix, so it follows
                // whatever loadInfos.mLineDesc set.
                eventClick(mTvSignMoneyTitle.getText() + "点击");
                HBRouter.open(getActivity(), TextUtils.isEmpty(mSignMoneyUrl) ? DEFAULT_SIGNMONEY_TARGET : mSignMoneyUrl);
            } else if (v.getId() == R.id.ll_total_wallet) {
                eventClick("我的余额");
                // Three outcomes: with no check result yet, the check is restarted and a retry
                // toast is shown; a failed check shows the message dialog; a passed check opens
                // mWithdrawMoneyTarget.
                if(mCheckResult ==null){
                    withdrawCheck();
                    com.dovar.dtoast.DToast.showToast(getActivity(), "请稍后重试");
                    return;
                }
                if(showWithdrawAlertDialog(mCheckResult)){
                    // 弹框显示
                    return;
                }
                RouterUtils.tryOpenRoute(getActivity() , mWithdrawMoneyTarget);
            } else if (v.getId() == R.id.rl_my_refund) {
                eventClick("我的售后");
                //售后的跳转
                String url = String.format("beidian://bb/trade/refund_list?title=%s&from_source=%s", "售后/退款", "my_order");
                // The refund route is built by formatting a fixed title and source into a fixed
                // query string.
                HBRouter.open(getActivity(), url);
            } else if (v.getId() == R.id.iv_avatar || v.getId() == R.id.tv_user_nick) {
                eventClick("头像");
                HBRouter.open(getActivity(), MineUrls.buildSchemeUrl("bd/user/personal_info"));
            } else if (v.getId() == R.id.right_setting_icon) {
                eventClick("设置");
                HBRouter.open(getActivity(), MineUrls.buildSchemeUrl("bd/user/setting"));
            } else if (v.getId() == R.id.home_rl_mine_entry) {
                eventClick("消息");
                HBRouter.open(getActivity(), "minebex://bd/message/home");
            } else if (v.getId() == R.id.iv_user_member_grade) {

            }
        }
    };

    /**
     * 广告位的显示结果
     */
    public void onEventMainThread(AdEvent adEvent) {
        // Switches on the ad spot id: 216, 132 and 215 fill icon rows, 134 only renames the
        // section title, 228 sizes and loads one hotspot banner, 242 fills the loop banner, and
        // 236 and 245 are popup candidates. Empty ad lists hide the matching section, except for
        // 134, 236 and 245.
        switch (adEvent.spotId) {
            //服务那列的图标数据 有可能异常有可能没有
            case 216: {
                // clearData runs before setData so the icons from a previous load are removed
                // before the new list is set.
                if (BdUtils.isNotEmpty(adEvent.ads)) {
                    mLlServiceAds.setVisibility(View.VISIBLE);
                    mMineIconListAdapter.clearData();
                    mMineIconListAdapter.setData(adEvent.ads);
                    mRcyIconList.setNestedScrollingEnabled(false);
                } else {
                    mLlServiceAds.setVisibility(View.GONE);
                }
            }
            break;
            case 132: {
                if (BdUtils.isNotEmpty(adEvent.ads)) {
                    mLlGirls.setVisibility(View.VISIBLE);
                    girlIconListAdapter.clearData();
                    girlIconListAdapter.setData(adEvent.ads);
                    mGirlRecycler.setNestedScrollingEnabled(false);
                } else {
                    mLlGirls.setVisibility(View.GONE);
                }
            }
            break;
            case 215: {
                if (BdUtils.isNotEmpty(adEvent.ads)) {
                    mLlVipAds.setVisibility(View.VISIBLE);
                    mMineVipAdsIconAdapter.clearData();
                    mMineVipAdsIconAdapter.setData(adEvent.ads);
                    mRcyVipAdsIconList.setNestedScrollingEnabled(false);
                } else {
                    mLlVipAds.setVisibility(View.GONE);
                }
            }
            break;

            //导购标题
            case 134: {
                if (BdUtils.isNotEmpty(adEvent.ads)) {
                    // Only the first ad is read, and an empty title keeps the current section
                    // title.
                    Ads ads = adEvent.ads.get(0);
                    if (!TextUtils.isEmpty(ads.title)) {
                        mTvGirlTitle.setText(ads.title);
                    }
                }
            }
            break;

            //运营热点
            case 228:
                // The returns below leave the whole handler; nothing follows the switch, so they
                // have the same effect as break.
                if (ivHotspot != null && ivHotspotContainer != null) {
                    if (adEvent.ads == null || adEvent.ads.isEmpty()) {
                        ivHotspotContainer.setVisibility(View.GONE);
                        return;
                    }

                    Ads ads = adEvent.ads.get(0);
                    if (ads == null || TextUtils.isEmpty(ads.img)) {
                        ivHotspotContainer.setVisibility(View.GONE);
                        return;
                    }

                    // Missing size data is replaced on the ad object itself, so later reads of
                    // this ad see 726 by 160.
                    if (ads.width == 0 || ads.height == 0) {
                        ads.width = AD_MINE_BANNER_DEFAULT_WIDTH;
                        ads.height = AD_MINE_BANNER_DEFAULT_HEIGHT;
                    }

                    ViewGroup.LayoutParams lp = ivHotspot.getLayoutParams();
                    // The arguments are the ad's width and height, the screen width minus 12 dp,
                    // and 363 dp (375 minus twice the 6 dp margin); the result becomes the
                    // banner's height.
                    int fitHeight = DisplayUtils.getFitHeight(ads.width, ads.height,
                            DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(DP_AD_TOP_MARGIN), DisplayUtils.dp2px(375 - 2 * AD_MINE_BANNER_DEFAULT_MARGIN));
                    lp.height = fitHeight;
                    ivHotspot.setLayoutParams(lp);

                    // gif图
                    if (ads.img.endsWith(".gif")) {
                        // URLs ending in .gif are loaded through Glide's asGif so they play as
                        // animations; all others go through ImageLoader with centerCrop.
                        com.bumptech.glide.Glide.with(getActivity()).asGif().load(ads.img).into(ivHotspot);
                    } else {
                        ImageLoader.with(getActivity()).load(ads.img).centerCrop().into(ivHotspot);
                    }
                    ivHotspot.setData(ads);
                    ivHotspotContainer.setVisibility(View.VISIBLE);
                }
                break;

            case 242:
                if (mAdsLoopView != null && mAdsLoopViewContainer != null) {
                    if (adEvent.ads == null || adEvent.ads.isEmpty()) {
                        mAdsLoopViewContainer.setVisibility(View.GONE);
                        return;
                    }

                    // The container is made visible before the loop view gets new data, and
                    // updateLoopMask runs after each refresh.
                    mAdsLoopViewContainer.setVisibility(View.VISIBLE);
                    mAdsLoopView.refreshData(adEvent.ads);
                    mAdsLoopView.updateLoopMask();
                }
                break;

            case 236: {
                // Shows only if the int stored under the guide key is non-zero and no other popup
                // has taken the screen. The per-day key is the user id, a colon and the date as
                // yyyy-MM-dd; if it differs from the stored enter_mine_date, the popup opens.
                if (AppGlobals.getApplication().getSharedPreferences("mine_guide_5170", Context.MODE_PRIVATE).
                        getInt("mine_guide_5170", 0) != 0 && !mDialogShowing) {
                    if (adEvent.ads == null || adEvent.ads.isEmpty()) {
                        break;
                    }
                    Ads ads = adEvent.ads.get(0);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String dateStr = AccountManager.getUser().mUId + ":" + simpleDateFormat.format(new Date(System.currentTimeMillis()));
                    // A new day, or a different user id, produces a different key, so the popup
                    // can appear once per user per day.
                    if (!TextUtils.equals(dateStr, PreferenceUtils.getString(AppGlobals.getApplication(), "enter_mine_date"))) {
                        mDialogShowing = true;
                        AdPopupWindow adPopupWindow = new AdPopupWindow(getActivity(), ads);
                        adPopupWindow.showAtLocation(mFragmentView, Gravity.CENTER, 0, 0);

                        // 记录每天只展示一次
                        PreferenceUtils.putString(AppGlobals.getApplication(), "enter_mine_date", dateStr);
                        // The first popup's time is saved here; spot 245 measures its 30-minute
                        // wait from it.
                        PreferenceUtils.putLong(AppGlobals.getApplication(), "enter_mine_time", System.currentTimeMillis());

                        // 弹窗统计
                        Map<String, Object> clickArgs = new HashMap<>();
                        clickArgs.put("e_name", "个人中心广告弹窗");
                        clickArgs.put("target", ads.target);
                        clickArgs.put("title", ads.title);
                        clickArgs.put("rid", ads.rid);
                        clickArgs.put("sid", ads.sid);
                        BdUtils.trackEvent("float_start", clickArgs);
                    }
                }
            }
            break;

            // Example: if the first popup was saved at time T, a 245 event at T + 31 min passes
            // the time test, while one at T + 10 min does not. A missing time defaults to now and
            // fails, and mine_dialog_2_date limits this popup to once per user per day.
            case 245: {
                if (mDialogShowing) {
                    break;
                }
                if (adEvent.ads == null || adEvent.ads.isEmpty()) {
                    break;
                }
                Ads ads = adEvent.ads.get(0);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String dateStr = AccountManager.getUser().mUId + ":" + simpleDateFormat.format(new Date(System.currentTimeMillis()));
                // 当天已弹过第一个弹窗、本弹窗当天未弹过，且距第一个弹窗超过30分钟
                if (TextUtils.equals(dateStr, PreferenceUtils.getString(AppGlobals.getApplication(), "enter_mine_date"))
                        && !TextUtils.equals(dateStr, PreferenceUtils.getString(AppGlobals.getApplication(), "mine_dialog_2_date"))
                        && PreferenceUtils.getLong(AppGlobals.getApplication(), "enter_mine_time", System.currentTimeMillis()) + TIME_30_MIN
                        < System.currentTimeMillis()) {
                    mDialogShowing = true;
                    AdPopupWindow adPopupWindow = new AdPopupWindow(getActivity(), ads);
                    adPopupWindow.showAtLocation(mFragmentView, Gravity.CENTER, 0, 0);

                    // 记录每天只展示一次
                    PreferenceUtils.putString(AppGlobals.getApplication(), "mine_dialog_2_date", dateStr);

                    // 弹窗统计
                    Map<String, Object> clickArgs = new HashMap<>();
                    clickArgs.put("e_name", "个人中心广告弹窗");
                    clickArgs.put("target", ads.target);
                    clickArgs.put("title", ads.title);
                    clickArgs.put("rid", ads.rid);
                    clickArgs.put("sid", ads.sid);
                    BdUtils.trackEvent("float_start", clickArgs);
                }
            }
            break;
        }
    }

    /**
     * Divides to two decimals with HALF_UP rounding: (1, 3) gives 0.33, (2, 3) gives 0.67, and (1,
     * 8) gives 0.13 because 0.125 rounds up. A y of 0 makes BigDecimal.divide throw
     * ArithmeticException.
     */
    public static double formatBigDecimal(int x, int y) {
        BigDecimal b1 = new BigDecimal(x);
        BigDecimal b2 = new BigDecimal(y);
        return b1.divide(b2, 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        // Needs initHeader to have run, since each id here is looked up in headerView; the top
        // bar's own entries are wired in initTopbar.
        headerView.findViewById(R.id.rl_all_order).setOnClickListener(onClickListener);
        headerView.findViewById(R.id.rl_not_pay).setOnClickListener(onClickListener);
        headerView.findViewById(R.id.rl_not_ship).setOnClickListener(onClickListener);
        headerView.findViewById(R.id.rl_has_finish).setOnClickListener(onClickListener);
        headerView.findViewById(R.id.rl_my_refund).setOnClickListener(onClickListener);

        headerView.findViewById(R.id.ll_total_wallet).setOnClickListener(onClickListener);
        headerView.findViewById(R.id.ll_coupon).setOnClickListener(onClickListener);
        headerView.findViewById(R.id.ll_brand_money).setOnClickListener(onClickListener);
        headerView.findViewById(R.id.ll_sign_money).setOnClickListener(onClickListener);
        headerView.findViewById(R.id.iv_avatar).setOnClickListener(onClickListener);
        headerView.findViewById(R.id.tv_user_nick).setOnClickListener(onClickListener);
    }

    /**
     * 请求接口 验证提现
     */
    private void withdrawCheck() {
        // Returns while an earlier check is unfinished, so repeated wallet taps start no second
        // request.
        if (mWithdrawCheckRequest != null && !mWithdrawCheckRequest.isFinish())
            return;

        // Only success stores a result; completion and errors are ignored, which leaves
        // mCheckResult at its last value (null until the first success).
        mWithdrawCheckRequest = new WithdrawCheckRequest();
        mWithdrawCheckRequest.setRequestListener(new ApiRequestListener<WithDrawCheckResult>() {
            @Override
            public void onComplete() { }

            @Override
            public void onSuccess(WithDrawCheckResult result) {
                mCheckResult = result;
            }

            @Override
            public void onError(Exception e) {}
        });
        // The request goes through the base fragment's queue, and the listener above receives its
        // result.
        addRequestToQueue(mWithdrawCheckRequest);

    }


    /**
     * 提现验证失败时弹窗提示，返回是否弹窗
     */
    private boolean showWithdrawAlertDialog(WithDrawCheckResult result){
        // Returns false on success so the caller goes on to open the wallet route. Otherwise it
        // shows a one-button dialog with the check's message and returns true, which stops the
        // caller.
        if(result.success){
            return false;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setMessage(result.message).create().show();
        return true;
    }

    /**
     * 处理用户好评弹窗
     */
    private void showEvaluation(String source){
        // Compares the stored last-show time with the start of today plus 2,592,000,000 ms (30
        // days). With nothing stored, the default Long.MAX_VALUE is used, which does not trigger
        // the early return.
        Long current = DateUtils2.getDayStartMillis();
        long last_statue = PreferenceUtils.getLong(AppGlobals.getApplication(),"last_show_evaluation_dialog_time",Long.MAX_VALUE);
        if(last_statue < current + 2592000000L){
            return;
        }

        // Skips the prompt while notifications are disabled, unless the open_notifycation
        // preference has been set to false.
        if(PreferenceUtils.getBoolean(AppGlobals.getApplication(),"open_notifycation",true) && !NotificationSettingsHelper.isNotificationEnabled(AppGlobals.getApplication())){
            // 未开启通知栏，不弹框提示
            return;
        }
        // Requires the int stored under lunch_time to be above 3, e.g. 4, and the per-version flag
        // to still be true. The flag is cleared before showing, so each app version shows the
        // prompt at most once this way.
        if( PreferenceUtils.getInt(AppGlobals.getApplication(),"lunch_time",0) > 3
                && PreferenceUtils.getBoolean(AppGlobals.getApplication(),"bd_user_need_evaluation" + VERSION_CODE,true)){
            PreferenceUtils.putBoolean(AppGlobals.getApplication(),"bd_user_need_evaluation" + VERSION_CODE,false);// 记录当前版本号展示过
            // The dialog and the last-show timestamp are only created and written on the first
            // qualifying call; a later call reuses the stored dialog.
            if(evaluationDialog == null){
                evaluationDialog = new UserEvaluationDialog(getActivity(),source);
                PreferenceUtils.putLong(AppGlobals.getApplication(),"last_show_evaluation_dialog_time",current);
            }
            Map<String, Object> clickArgs = new HashMap<>();
            clickArgs.put("e_name", "好评引导弹窗曝光");
            clickArgs.put("router", "bd/user/mine");
            EventTracker.getInstance().trackEvent("float_start", clickArgs);
            evaluationDialog.show();
        }
    }

    @Override
    public void showNotifyDialog(){
        // Returns early if another popup has already taken the flag. Otherwise it takes the flag
        // and lets NotificationDialogHelper.showIfNeeded decide what to show.
        if (mDialogShowing) {
            return;
        }
        mDialogShowing = true;
        NotificationDialogHelper mHelper = new NotificationDialogHelper(getActivity());
        mHelper.showIfNeeded();
    }

    @Override
    public void onUpdate(BdUserInfo result) {
        // A null result returns before anything else, including the refresh-complete call further
        // down; only a non-null result stops the indicator here.
        if (result == null) {
            return;
        }
        // The VIP ad row's title and right-hand link follow the tool fields; an empty
        // toolTargetDesc hides the link.
        if (!TextUtils.isEmpty(result.toolName)) {
            mTvVipAdsTitle.setText(result.toolName);
        }
        if (!TextUtils.isEmpty(result.toolTargetDesc)) {
            mTvVipAdsRight.setVisibility(View.VISIBLE);
            mTvVipAdsRight.setText(result.toolTargetDesc);
            // The listener captures result, not mUserInfo, so each update installs a listener with
            // its own target. Nothing opens when toolTarget is empty, and the tracked user value
            // is 0 for a BdLoginState login type, otherwise 1.
            mTvVipAdsRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(result.toolTarget)){
                        RouterUtils.tryOpenRoute(getActivity(),result.toolTarget);
                        Map<String, Object> clickArgs = new HashMap<>();
                        clickArgs.put("user", BdLoginState.isBdLoginType() ? 0 : 1);
                        BdUtils.trackPageEvent("个人中心_福利社_天天领钱", clickArgs);
                    }
                }
            });
        } else {
            mTvVipAdsRight.setVisibility(View.GONE);
        }

        // Stored only after the tool row is set up; listShowEvent and the grade-tag click read it
        // later.
        mUserInfo = result;
        //贝币
        if (mUserInfo.redPacketTabName != null) {
            // 贝币后面的title
            mTvCouponName.setText(mUserInfo.redPacketTabName.name);
            mBeiBiTarget = mUserInfo.redPacketTabName.target;
        }
        // The shared holder and the login state are updated before the views, so other screens see
        // the new user info even if a view update below throws.
        UserInfoHolder2.getInstance().setUserInfo(mUserInfo);

        BdLoginState.setLoginType(mUserInfo.userLoginType);
        // Stops the pull-to-refresh indicator once fresh user info has been accepted.
        mPullToRefreshScrollView.onRefreshComplete(); //下拉刷新中的设置
        mWithdrawMoneyTarget = mUserInfo.withdrawMoneyTarget; //现金的扭转链接

        // Each image goes into both the header view and its top-bar copy; an empty URL keeps the
        // previous image.
        if (!TextUtils.isEmpty(mUserInfo.mAvatar)) {
            ImageLoader.with(this).load(mUserInfo.mAvatar).circleCrop().into(mIvAvatar);
            ImageLoader.with(this).load(mUserInfo.mAvatar).circleCrop().into(mIvTopAvatar);
        }

        if (!TextUtils.isEmpty(mUserInfo.mAvatarBorder)) {
            ImageLoader.with(this).load(mUserInfo.mAvatarBorder).circleCrop().into(mIvAvatarBorder);
            ImageLoader.with(this).load(mUserInfo.mAvatarBorder).circleCrop().into(mIvTopAvatarBorder);
        }

        // 会员等级标签
        if (!TextUtils.isEmpty(mUserInfo.mShopGradeIcon)) {
            // The click handler reads mUserInfo when tapped, so it opens the grade target of the
            // most recent update.
            ImageLoader.with(this).load(mUserInfo.mShopGradeIcon).into(mIvUserMemberGrade);
            ImageLoader.with(this).load(mUserInfo.mShopGradeIcon).into(mIvTopUserMemberGrade);
            mIvUserMemberGrade.setVisibility(View.VISIBLE);
            mIvUserMemberGrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventClick("个人中心-店主等级标签点击");
                    if (mUserInfo != null) {
                        RouterUtils.tryOpenRoute(getActivity(), mUserInfo.mShopGradeTarget);
                    }
                }
            });
            mIvTopUserMemberGrade.setVisibility(View.VISIBLE);
        } else {
            mIvUserMemberGrade.setVisibility(View.GONE);
            mIvTopUserMemberGrade.setVisibility(View.GONE);
        }

        // Writes the user id back to the account object and persists the login type under
        // bd_login_type, besides the two BdLoginState updates.
        AccountManager.getUser().mUId = result.mUId;
        BdLoginState.loginType = result.userLoginType;
        PreferenceUtils.putInt(getActivity(),"bd_login_type",result.userLoginType);

        setUserNick(result.mNick);

        // The label is desc directly followed by valueText, with no separator; the click listener
        // is only installed when valueText is non-empty.
        if (result.growValue != null && !TextUtils.isEmpty(result.growValue.valueText)) {
            mTvChengzhangzhi.setText(result.growValue.desc + result.growValue.valueText);

            mTvChengzhangzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analyse("个人主页_成长值点击");
                    RouterUtils.tryOpenRoute(getActivity(), result.growValue.target);
                }
            });
        }

        // The wallet shows the formatted withdraw amount followed by a smaller unit; an empty
        // amount leaves only the unit.
        CharSequence money = BdUtils.appendPrice("", result.withdrawMoney);

        mTvWallet.setText(getWalletFormatStr(money,"元"));

        // An empty money string shows "0" rather than keeping the previous value.
        if (!TextUtils.isEmpty(result.beidianMoneyStr)) {
        mTvCoupon.setText(result.beidianMoneyStr);
        } else {
            mTvCoupon.setText("0");
        }

        //品牌优惠券
        setCouponAndBrandAmount(result.beidianBrandMoney, mTvBrandMoney, "张");

        //签到红包
        if (result.loadInfos != null) {
            // Sign-money amount, title and route all come from loadInfos. Without loadInfos, the
            // placeholder set in onActivityCreated and the default route stay.
            mTvSignMoney.setText(getWalletFormatStr(result.loadInfos.mLine, result.loadInfos.mLineUnit));
            mTvSignMoneyTitle.setText(result.loadInfos.mLineDesc);
            mSignMoneyUrl = result.loadInfos.mTarget;
        }

        // The three order badges take the pending-payment, pending-receipt and completed counts
        // directly.
        mTvPay.setBadge(result.waitPayCount);
        mTvUnShip.setBadge(result.waitReceiptCount);
        mTvHasShip.setBadge(result.completedCount);

        // Copied on each update, like the other routes above.
        mKeFuContactUrl = result.mHelpContactUrl;

        // 模板化卡片
        updatePinFruitCard(result);

        // 物流
        updateOrderContainer(result);

        listShowEvent();

        // 会员卡
        updateVipInfo(result.mVipInfo);
    }

    private void setUserNick(String nick) {
        mTvNick.setText(nick);
        mTvTopUserNick.setText(nick);
    }

    //会员卡
    private void updateVipInfo(BdUserInfo.VipInfoBean vipInfo) {
        // A null vipInfo switches to the shorter header and hides the card. Otherwise the taller
        // header is used, an exposure is sent on every update, and each visual part is applied
        // only if its field is non-empty.
        if (vipInfo == null) {
            setHeaderLayoutParamWithoutVip();
            clVipContainer.setVisibility(View.GONE);
             return;
        }

        setHeaderLayoutParamWithVip();
        clVipContainer.setVisibility(View.VISIBLE);

        Map<String, Object> clickArgs = new HashMap<>();
        clickArgs.put("router", ROUTER);
        clickArgs.put("e_name", "VIP会员卡_曝光");
        // putAll runs after router and e_name are set, so server click params with the same keys
        // replace them.
        if (vipInfo.mClickParams != null) {
            clickArgs.putAll(vipInfo.mClickParams);
        }
        EventTracker.getInstance().track("float_start", clickArgs);

        // Empty image fields leave whatever image an earlier update loaded.
        if (!TextUtils.isEmpty(vipInfo.mBgImg)) {
            ImageLoader.with(getContext()).load(vipInfo.mBgImg).into(ivVipBg);
        }

        if (!TextUtils.isEmpty(vipInfo.mVipIcon)) {
            ImageLoader.with(getContext()).load(vipInfo.mVipIcon).into(ivVipIcon);
        }

        if (!TextUtils.isEmpty(vipInfo.mTitle)) {
            tvVipTitle.setText(vipInfo.mTitle);
            try {
                // parseColor throws on a malformed or missing color string; the catch keeps the
                // title text with its current color.
                tvVipTitle.setTextColor(Color.parseColor(vipInfo.mTitleColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With jump text present, an empty button background selects the plain seller text view.
        // Otherwise the buyer text view gets the text and a background loaded in the background.
        if (!TextUtils.isEmpty(vipInfo.mJumpText)) {
            // 没有按钮背景时显示卖家会员卡文案，否则显示买家会员卡按钮
            if (TextUtils.isEmpty(vipInfo.mBtnBg)) {
                // 卖家会员卡
                if (!TextUtils.isEmpty(vipInfo.mJumpText)) {
                    tvSellerVipJumpText.setVisibility(View.VISIBLE);
                    tvVipJumpText.setVisibility(View.GONE);
                    tvSellerVipJumpText.setText(vipInfo.mJumpText);

                    try {
                        tvSellerVipJumpText.setTextColor(Color.parseColor(vipInfo.mJumpTextColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // 买家会员卡
                tvSellerVipJumpText.setVisibility(View.GONE);
                tvVipJumpText.setVisibility(View.VISIBLE);
                tvVipJumpText.setText(vipInfo.mJumpText);
                // fetch loads the image without a target view. On success the loaded object is
                // cast to Bitmap and wrapped as the text view's background; a failed load leaves
                // the old background.
                ImageLoader.with(getContext()).load(vipInfo.mBtnBg).listener(new ImageLoaderListener() {
                    @Override
                    public void onLoadStarted(View itemView) {

                    }

                    @Override
                    public void onLoadSuccessed(View itemView, String url, Object obj) {
                        tvVipJumpText.setBackground(new BitmapDrawable((Bitmap) obj));
                    }

                    @Override
                    public void onLoadFailed(View itemView, String url, String error) {

                    }
                }).fetch();

                try {
                    tvVipJumpText.setTextColor(Color.parseColor(vipInfo.mJumpTextColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The arrow needs both an icon URL and a BdLoginState login type; otherwise it is hidden.
        if (!TextUtils.isEmpty(vipInfo.mArrowIcon) && BdLoginState.isBdLoginType()) {
            ivVipArrow.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext()).load(vipInfo.mArrowIcon).into(ivVipArrow);
        } else {
            ivVipArrow.setVisibility(View.GONE);
        }

        // The click listener is only replaced when a target exists; the click opens the route and
        // sends a click event with the same merged params as the exposure.
        if (!TextUtils.isEmpty(vipInfo.mTarget)) {
            clVipContainer.setOnClickListener(v -> {
                RouterUtils.tryOpenRoute(getContext(), vipInfo.mTarget);
                Map<String, Object> clickData = new HashMap<>();
                clickData.put("router", ROUTER);
                clickData.put("e_name", "VIP会员卡_卡片点击");
                if (vipInfo.mClickParams != null) {
                    clickData.putAll(vipInfo.mClickParams);
                }
                EventTracker.getInstance().track("event_click", clickData);
            });
        }
    }

    // 模板化
    private void updatePinFruitCard(BdUserInfo userInfo) {
        // Keeps style 0 templates only when both left and right content exist, and keeps every
        // style 1 template. For example, [style 0 without right content, style 1, style 2] leaves
        // just the style 1 entry.
        if (userInfo.memberTemplates == null || userInfo.memberTemplates.size() <= 0) {
            mRecyclerPinFruit.setVisibility(View.GONE);
            return;
        } else {
            ArrayList<BdUserInfo.MemberTemplate> templateArrayList = new ArrayList<>();
            for (int i = 0; i < userInfo.memberTemplates.size(); i++) {
                BdUserInfo.MemberTemplate template = userInfo.memberTemplates.get(i);
                if (template != null
                        && template.mStyle == 0) {
                    if (template.mLeftContent != null && template.mRightContent != null) {
                        templateArrayList.add(template);
                    }
                } else if (template != null && 1 == template.mStyle) {
                    templateArrayList.add(template);
                }
            }

            // If filtering leaves nothing, the list is hidden and the adapter keeps its previous
            // templates.
            if (templateArrayList.size() > 0) {
                pinFruitAdapter.setTemplates(templateArrayList);
                mRecyclerPinFruit.setVisibility(View.VISIBLE);
            } else {
                mRecyclerPinFruit.setVisibility(View.GONE);
            }
        }
    }

    //订单进度
    private void updateOrderContainer(BdUserInfo mineHomeConfigResult) {
        // Rebuilds the flipper's children from the logistic statuses on each update. Flipping is
        // stopped first and restarted only for two or more statuses.
        if (mineHomeConfigResult == null || mineHomeConfigResult.mLogisticStatus == null || mineHomeConfigResult.mLogisticStatus.size() == 0) {
            mViewFlipper.setVisibility(View.GONE);
        } else {
            mViewFlipper.setVisibility(View.VISIBLE);
            mViewFlipper.removeAllViews();
            mViewFlipper.setLogisticStatusViews(mineHomeConfigResult.mLogisticStatus);

            if (mViewFlipper.isFlipping()) {
                mViewFlipper.stopFlipping();
            }
            if (mineHomeConfigResult.mLogisticStatus.size() > 1) {
                mViewFlipper.startFlipping();
            }
        }
    }

    @Override
    public void onTabUpdate(List<MineHomeConfigResult.MenuItem2> tabList) {

    }
    @Override
    public void updateUI(MineRecommendResult result ,boolean refresh){
        // Only a non-empty page changes the list: refresh replaces the items, otherwise the page
        // is appended. The tracking listener records the same page with its track data.
        if(result != null){
            if(result.mRecList != null && result.mRecList.size() > 0){
                if(refresh){
                    recommendItemInfos.clear();
                }
                recommendItemInfos.addAll(result.mRecList);
                mineAdapter.notifyDataSetChanged();
                //保存已经展示过的商品
                if(mShowListener != null){
                    mShowListener.recordItems(refresh,result.pageTrackData,result.mRecList);
                }
            }
        }
        // Visibility depends on the whole accumulated list, so a later empty page keeps the title
        // shown; the title text is only replaced when a result object arrived.
        if(recommendItemInfos.size() > 0){
            if (result != null) {
                tvRecommend.setText(result.mTitle);
            }
            llRecommend.setVisibility(View.VISIBLE);
        }else{
            llRecommend.setVisibility(View.GONE);
        }
    }

    private void setHeaderLayoutParamWithVip() {
        // The zoom height becomes 158 dp plus the VIP cell dimension; at density 3 with a 270 px
        // cell, for example, 474 + 270 = 744 px. After 300 ms the zoom view is restarted at 0 and
        // reset.
        mPullToRefreshScrollView.mZoomViewHeight
                = (int)(DisplayUtils.dp2px(HEADER_HEIGHT) + getResources().getDimension(R.dimen.mine_home_vip_cell_height));
        mPullToRefreshScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshScrollView.startZoomView(0);
                mPullToRefreshScrollView.runResetAnimation();
            }
        }, DELAY_MILLIS_300);
    }

    private void setHeaderLayoutParamWithoutVip() {

        // Sets the money row's bottom margin to zero; the VIP variant above does not change this
        // margin.
        LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) mLlHeaderTopBottom.getLayoutParams();
        mlp.bottomMargin = 0;
        mLlHeaderTopBottom.setLayoutParams(mlp);

        // The zoom height is 158 dp alone, e.g. 474 px at density 3, restarted after the same 300
        // ms delay.
        mPullToRefreshScrollView.mZoomViewHeight = DisplayUtils.dp2px(HEADER_HEIGHT);//158dp
        mPullToRefreshScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshScrollView.startZoomView(0);
                mPullToRefreshScrollView.runResetAnimation();
            }
        }, DELAY_MILLIS_300);
    }

    private void startTiming(long time, CountingTimerView... countingTimerViews) {
        // Each timing helper skips null views and views that are GONE, so hidden countdowns are
        // never started, resumed, paused or cancelled.
        for (CountingTimerView countingTimerView : countingTimerViews) {
            if (countingTimerView != null && countingTimerView.getVisibility() != View.GONE) {
                countingTimerView.start(time);
            }
        }
    }

    private void resumeTiming(CountingTimerView... countingTimerViews) {
        for (CountingTimerView countingTimerView : countingTimerViews) {
            if (countingTimerView != null && countingTimerView.getVisibility() != View.GONE) {
                countingTimerView.onResume();
            }
        }
    }

    private void pauseTiming(CountingTimerView... countingTimerViews) {
        for (CountingTimerView countingTimerView : countingTimerViews) {
            if (countingTimerView != null && countingTimerView.getVisibility() != View.GONE) {
                countingTimerView.onPause();
            }
        }
    }

    private void cancelTiming(CountingTimerView... countingTimerViews) {
        for (CountingTimerView countingTimerView : countingTimerViews) {
            if (countingTimerView != null && countingTimerView.getVisibility() != View.GONE) {
                countingTimerView.cancel();
            }
        }
    }

    private void setCouponAndBrandAmount(String amount, TextView textView, String unit) {
        // Empty amounts and a missing text view return without changing anything, so the previous
        // text stays.
        if (TextUtils.isEmpty(amount) || textView == null) {
            return;
        }
        // Digit-only amounts go through Integer.valueOf, so "007" shows as "7", while "1.5" or
        // "99+" show unchanged. A digit string beyond the int range makes Integer.valueOf throw
        // NumberFormatException.
        if (TextUtils.isDigitsOnly(amount)) {
            amount = String.format("%s", Integer.valueOf(amount));
        }

        textView.setText(getWalletFormatStr(amount,unit));
    }

    private void setCouponAndBrandMoney(String amount, TextView textView, String unit) {
        if (TextUtils.isEmpty(amount) || textView == null) {
            return;
        }

        if (TextUtils.isDigitsOnly(amount)) {
            // Integer division by 100 truncates: "1250" becomes "12" and "99" becomes "0".
            amount = String.format("%s", Integer.valueOf(amount) / 100);
        }
        textView.setText(getWalletFormatStr(amount,unit));
    }

    private CharSequence getWalletFormatStr(CharSequence text,CharSequence unit){
        // Empty text with a unit returns the unit alone, bold, at 16 dp and white; if both are
        // empty, an empty string is returned.
        if (TextUtils.isEmpty(text)) {
            if(!TextUtils.isEmpty(unit)){
                SpannableStringBuilder spanUnit = new SpannableStringBuilder(unit.toString());
                spanUnit.setSpan(new StyleSpan(Typeface.BOLD), 0, unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanUnit.setSpan(new AbsoluteSizeSpan(BdUtils.dp2px(DP_16), false), 0, unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanUnit.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.white)), 0, unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spanUnit;
            }
            return "";
        }

        if (TextUtils.isEmpty(unit)) {
            // Text without a unit: the whole string is bold, sized from DP_16 and white.
            SpannableStringBuilder spanText = new SpannableStringBuilder(text.toString());
            spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanText.setSpan(new AbsoluteSizeSpan(BdUtils.dp2px(DP_16), false), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小 true表示前面的字体大小单位为dip false为px
            spanText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.white)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanText;
        }
        CharSequence textSt = text == null ? "" : text;
        CharSequence unitSt = unit == null ? "" :unit;
        // With both parts, "10" and "元" become "10元": characters 0 to 2 are bold, 16 dp and white,
        // and character 2 is 11 dp and white but not bold.
        SpannableStringBuilder spanText = new SpannableStringBuilder(textSt.toString() + unitSt.toString());
        spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, textSt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置金额部分粗体
        spanText.setSpan(new AbsoluteSizeSpan(BdUtils.dp2px(DP_16), false), 0, textSt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小 true表示前面的字体大小单位为dip false为px
        spanText.setSpan(new AbsoluteSizeSpan(BdUtils.dp2px(DP_11), false), textSt.length(), textSt.length() + unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.white)), 0, textSt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.white)), textSt.length(), textSt.length() + unitSt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    //求 y的距离
    public int getScrollYDistance() {
        //先得到当前第一个可见itemView的位置
        int position = mLayoutManager.findFirstVisibleItemPosition();
        // If the first visible view is not laid out yet, the distance is 0, so the top bar stays
        // transparent.
        View firstVisiableChildView = mLayoutManager.findViewByPosition(position);
        if(firstVisiableChildView == null){
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        if(position == 0){
            return Math.abs(firstVisiableChildView.getTop());
        }
        int top = firstVisiableChildView.getTop();
        // Every item before the first visible one is counted at that item's height. For example, a
        // 900 px header, an item at position 3 that is 400 px tall with top -100 gives 900 + 400 *
        // 2 + 100 = 1800 px.
        return headerView.getHeight() + itemHeight * (position-1) - top;
    }

    /**
     * 推荐商品列表的间距
     */
    public class MineItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Header and footer get no offsets. With the single header at position 0, odd
            // positions form the left column (6 dp left, 3 dp right) and even ones the right (3 dp
            // left, 6 dp right), giving 6 dp at the edges and 3 + 3 = 6 dp between the columns.
            int position = parent.getChildAdapterPosition(view);
            if(mineAdapter.isHeaderPosition(position) || mineAdapter.isFooterPosition(position))
                return;
            if(position % GRID_SPAN_COUNT == 0){
                outRect.left = BdUtils.dp2px(3);
                outRect.right = BdUtils.dp2px(DP_6);
            }else{
                outRect.left = BdUtils.dp2px(6);
                outRect.right = BdUtils.dp2px(3);
            }
            // Every recommendation item also gets 6 dp below it as the row gap.
            outRect.bottom = BdUtils.dp2px(DP_6);
        }
    }

    @Override
    public void onRefreshComplete(){
        // Lets the presenter stop the pull-to-refresh indicator; onUpdate also stops it directly
        // for non-null results.
        mPullToRefreshScrollView.onRefreshComplete();

    }

    @Override
    public void onLuckyGroupAlertShow(BdUserInfo.LuckyGroupAlertInfo luckyGroupAlert){
        // Takes the shared popup flag, then preloads the image with Glide. The dialog opens only
        // when the image is ready, and returning true there tells Glide the event is handled. A
        // failed load returns false and shows nothing, and the flag stays taken.
        if (mDialogShowing) {
            return;
        }
        mDialogShowing = true;

        com.bumptech.glide.Glide.with(getContext()).load(luckyGroupAlert.mImg).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                new LuckyGroupDialog(getActivity(), luckyGroupAlert).show();
                return true;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        }).preload();
    }

    @Override
    public void onEvaluation(String source){
        // Takes the shared popup flag before showEvaluation applies its own preference checks.
        if (mDialogShowing) {
            return;
        }
        mDialogShowing = true;
        showEvaluation(source);
    }

    /**
     * Assigned in onActivityCreated; getScrollYDistance, the decoration's column math and
     * onRecommendComplete depend on it.
     */
    private GridLayoutManager mLayoutManager;
    /**
     * Created in getPageListener and null before that, which the page getter and updateUI both
     * check for.
     */
    private MinePageTrackRecycleViewListener mShowListener;
    /**
     * Built on the first getPageListener call and reused for every later listener.
     */
    private Map<String, Object> mExtraMap;

    @Override
    public void onRecommendComplete() {
        // Ends the adapter's load-more state so that the next bottom reach can trigger another
        // load.
        mineAdapter.onLoadMoreCompleted();//自动加载完成后 不会再一直出发onLoadMore了
        if (mineAdapter.getItems().size() <= 0) {
            mineAdapter.clearData();
        }
        // Replaces the initial span rule: the header and footer take all 2 spans and each item
        // takes 1, so items pair up two per row. The layout manager is then set on the list again.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if(mineAdapter instanceof BaseRecyclerViewAdapter){
                    //由于header footer  单独组拥有自己的列数  所以要单独处理
                    if(mineAdapter.isHeaderPosition(position))
                        return mLayoutManager.getSpanCount();
                    else if(mineAdapter.isFooterPosition(position))
                        return mLayoutManager.getSpanCount();
                }

                return 1;
            }
        });
        mineRecycler.setLayoutManager(mLayoutManager);
    }


    @Override
    public void headerScroll(int height) {

    }

    @Override
    public void showGuide(){
        // Takes the popup flag without checking it first, then posts ResultEvent 1001 for another
        // subscriber to handle.
        mDialogShowing = true;
        EventBus.getDefault().post(new ResultEvent(1001));
    }

    @Override
    public void onLoadMoreFailed(Exception e){
        // The base fragment handles the error first; then the adapter's load-more state is reset
        // to failed.
        handleException(e);//对错误进行相应的处理
        mineAdapter.onLoadMoreFailed();
    }

    private void eventClick(String e_name) {
        // The click event carries the given label and only the router as extra data.
        Map<String, Object> clickArgs = new HashMap<>();
        clickArgs.put("router", ROUTER);
        EventTracker.getInstance().trackClick(e_name, clickArgs);
    }

    @Override
    public List<PageLifeCycleListener> getPageListener(){
        // Each call creates a new tracking listener and replaces mShowListener; the listener calls
        // listShowEvent when it reports the card list as shown.
        List<PageLifeCycleListener> listenerList = new ArrayList<>();

        mShowListener = new MinePageTrackRecycleViewListener(mPullToRefreshScrollView);

        if (mExtraMap == null) {
            mExtraMap = new HashMap<>();
            mExtraMap.put("router", ROUTER);
            mExtraMap.put("e_name", "个人中心_猜你喜欢商品曝光");
        }
        mShowListener.setExtraData(mExtraMap);

        listenerList.add(mShowListener);

        mShowListener.setCardListShowListener(new MinePageTrackRecycleViewListener.OnCardListShowListener() {
            @Override
            public void onCardListShow() {
                listShowEvent();
            }
        });
        return listenerList;
    }
}
