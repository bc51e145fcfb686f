/*
 * Renders one product's detail page inside its host activity. onCreate reads the iid and source
 * flags from the arguments; onActivityCreated builds the static views and asks PdtPresenter for
 * the detail, which comes back through the IView callbacks: onSuccess (static detail), updateSKU
 * (stock, address, times) and updateDynamicInfo (prices, tags, toolbar). onSuccess builds a header
 * from the DetailHolderList holders and puts it in a RecyclerView; later callbacks find holders by
 * type and push data into them, so they rely on onSuccess having run. The bottom bar has three
 * modes: seller buttons, PdtDetailBottomBarBuyer buttons, or the server-driven BottomToolBar. A
 * scroll listener drives bubbles, exposure tracking and the top bar alpha, and EventBus events
 * trigger reloads and dialogs.
 */
package com.valsaro.beishop.home.detail;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.analyse.annotations.TabTag;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PermissionsHelper;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ParallaxViewPager;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.NotificationSettingsHelper;
import com.valsaro.beishop.bdbase.PermissionCheckListener;
import com.valsaro.beishop.bdbase.PermissionListener;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.dialog.ShowLargeImageDialog;
import com.valsaro.beishop.bdbase.event.CouponEvent;
import com.valsaro.beishop.bdbase.event.MessageEvent;
import com.valsaro.beishop.bdbase.model.RecomListRequsetModel;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishResult;
import com.valsaro.beishop.bdbase.replenish.request.ProductReplenishRequest;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.impl.ShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.ProductShareDialog;
import com.valsaro.beishop.bdbase.sharenew.ShareDialog2;
import com.valsaro.beishop.bdbase.sharenew.interfaces.ShareClickListener;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.util.ShareUtils;
import com.valsaro.beishop.bdbase.utils.ScreenShotListenManager;
import com.valsaro.beishop.bdbase.utils.bubble.BubbleToastManager;
import com.valsaro.beishop.bdbase.utils.bubble.model.BubbleToastInfo;
import com.valsaro.beishop.bdbase.view.DisplayImageLayerModule;
import com.valsaro.beishop.bdbase.view.video.IVideoAnalyseListener;
import com.valsaro.beishop.bdbase.view.video.IVideoStatusListener;
import com.valsaro.beishop.bdbase.view.video.VideoModule;
import com.valsaro.beishop.home.MartConfig;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.adapter.AdsAdapter;
import com.valsaro.beishop.home.detail.adapter.PdtDetailAdapter;
import com.valsaro.beishop.home.detail.adapter.PdtRecommendAdapter;
import com.valsaro.beishop.home.detail.bottom.BottomBarListener;
import com.valsaro.beishop.home.detail.bottom.BottomCallback;
import com.valsaro.beishop.home.detail.bottom.BottomToolBar;
import com.valsaro.beishop.home.detail.collection.CollectionProductModel;
import com.valsaro.beishop.home.detail.holder.AddressHolder;
import com.valsaro.beishop.home.detail.holder.BeiStagingHolder;
import com.valsaro.beishop.home.detail.holder.BrandEntranceHolder;
import com.valsaro.beishop.home.detail.holder.DetailHolderList;
import com.valsaro.beishop.home.detail.holder.DetailMaterialHolder;
import com.valsaro.beishop.home.detail.holder.FactorySupplyHolder;
import com.valsaro.beishop.home.detail.holder.GuessYouLikeHolder;
import com.valsaro.beishop.home.detail.holder.Holder;
import com.valsaro.beishop.home.detail.holder.ImageGalleryHolder;
import com.valsaro.beishop.home.detail.holder.MaterialAndRatingHolder;
import com.valsaro.beishop.home.detail.holder.PdtBrandAdHolder;
import com.valsaro.beishop.home.detail.holder.PriceInfoBuyerHolder;
import com.valsaro.beishop.home.detail.holder.PriceInfoHolder;
import com.valsaro.beishop.home.detail.holder.QualityReportHolder;
import com.valsaro.beishop.home.detail.holder.RatingEntranceHolder;
import com.valsaro.beishop.home.detail.holder.ShemoreShipHolder;
import com.valsaro.beishop.home.detail.holder.SkuSelectHolder;
import com.valsaro.beishop.home.detail.listener.IExecutor;
import com.valsaro.beishop.home.detail.listener.IPriceInfoHoldListener;
import com.valsaro.beishop.home.detail.listener.IPromotionsUpdateListener;
import com.valsaro.beishop.home.detail.model.BeidianItemNotificationGetModel;
import com.valsaro.beishop.home.detail.model.ItemDetailExtraData;
import com.valsaro.beishop.home.detail.model.PdtDetailPageTabStartEvent;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;
import com.valsaro.beishop.home.detail.model.PdtToastModel;
import com.valsaro.beishop.home.detail.model.PromotionIcons;
import com.valsaro.beishop.home.detail.request.BdSku;
import com.valsaro.beishop.home.detail.request.BeidianItemNotificationGetRequest;
import com.valsaro.beishop.home.detail.request.BeidianOrchardTaskCompleteRequest;
import com.valsaro.beishop.home.detail.request.GuaranteeServiceInfo;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.request.PdtDetailCouponListInfo;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.request.RecommondListRequet;
import com.valsaro.beishop.home.detail.request.ServiceExtBean;
import com.valsaro.beishop.home.detail.state.AddressChangedEvent;
import com.valsaro.beishop.home.detail.state.ShowShareDialogEvent;
import com.valsaro.beishop.home.detail.state.ShowServiceDialogEvent;
import com.valsaro.beishop.home.detail.state.AddToObmEvent;
import com.valsaro.beishop.home.detail.state.CountdownFinishedEvent;
import com.valsaro.beishop.home.detail.state.ShowCouponDialogEvent;
import com.valsaro.beishop.home.detail.state.PdtDetailReloadEvent;
import com.valsaro.beishop.home.detail.view.CommonCouponListDialog;
import com.valsaro.beishop.home.detail.view.CommonCouponListDialogFragment;
import com.valsaro.beishop.home.detail.view.PdtLiveEntranceView;
import com.valsaro.beishop.home.detail.view.PdtServiceDialogFragment;
import com.valsaro.beishop.home.detail.view.RecommendPopupWindow;
import com.valsaro.beishop.home.detail.view.ScreenshotPosterDialog;
import com.valsaro.beishop.home.home.SalePipeDataChangedListener;
import com.valsaro.beishop.home.home.SalePipeManager;
import com.valsaro.beishop.home.home.SalePipeModel;
import com.valsaro.beishop.home.home.model.CommissionModel;
import com.valsaro.beishop.home.view.OpenNotifyDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The fragment is the target of several callback interfaces: presenter results through
 * PdtPresenter.IView, gallery and large-image taps through AdsAdapter.ICallback and
 * DisplayImageLayerModule.ICallback, storage permission results through PermissionListener,
 * countdown events through IExecutor and the instalment entrance through
 * BeiStagingHolder.IProductDetailStag. Most state is shared fields that later callbacks read, so
 * the order in which the presenter answers matters.
 */
@TabTag(id = true)
public class PdtDetailFragment extends BdBaseFragment implements PermissionListener, DisplayImageLayerModule.ICallback, PdtPresenter.IView, AdsAdapter.ICallback, BottomCallback, BeiStagingHolder.IProductDetailStag, IExecutor {
    private static final int SHOW_COMMUNITY_TOAST = 1;
    /**
     * Compared with the "product_detail_type" argument in updateDynamicInfo; either one counts
     * only when specialItemType equals RED_PACKAGE_DETAIL, so one flag or neither is set, never
     * both.
     */
    private final static String RED_PACKAGE_NORMAL = "1";
    private final static String RED_PACKAGE_SPECIAL = "2";
    /**
     * Passed to onError by updateSKU together with a hint that has a title and subtitle, so the
     * hint branch of onError is chosen for the empty view.
     */
    private static final String OFF_SHELF_MSG = "该商品暂不可购买或已下架";
    private static final float DP_12 = 12F;
    private static final float DP_44 = 44f;
    /**
     * Message code handled by mHandler; showAddCartAnimation sends it 3000 ms after the show
     * animation ends, and gotoCart and onDestroyView clear it.
     */
    private static final int HIDE_GO_CART = 100;
    /**
     * Position in both the holder list and the header LinearLayout where updateDynamicInfo inserts
     * the price holder, that is, directly after the first holder.
     */
    private static final int PRICE_INSERT_INDEX = 1;
    private static final String TAG = "PdtDetailFragment";
    private static final String OFF_SHELF_HINT_TITLE = "很遗憾，你来晚啦！";
    private static final String OFF_SHELF_HINT_SUB_TITLE = "商品已经下架啦~";
    /**
     * Appended to the not-begin button label in handleIfCanPreAddCart when the item can be
     * pre-added to the cart; the empty suffix below leaves the label unchanged for seckill items
     * or when add-to-cart is hidden.
     */
    private static final String CAN_PRE_ADD_CART_BTN_SUFFIX = "，加入购物车";
    private static final String IS_SECSKILL_ADD_CART_BTN_SUFFIX = "";
    /**
     * Height in dp of the band over which changeViewAlphaByScrollChange fades the host top bar.
     */
    private static final int ALPHA_HEIGHT = 150;
    /**
     * specialItemType codes from the dynamic info: 3 presell, 5 red package, 6 red coupon that
     * cannot be shared; the seckill code 2 is written inline in updateDynamicInfo.
     */
    private static final int PRESELL_TYPE = 3;
    private static final int RED_PACKAGE_DETAIL = 5;
    private static final int RED_COUPON_CAN_NOT_SHARE = 6;
    /**
     * Null until onSuccess; updateSKU then overwrites its times, stock, sku and thumbnails with
     * the SKU values.
     */
    public PdtDetail mPdtDetail;
    /**
     * Set from the SKU's address info (0 when there is none) or from an AddressChangedEvent, and
     * sent to the presenter through setChannel on every request.
     */
    public int mAddressId; // 地址信息
    @IdTag("item_id")
    private int mIid;
    private VideoModule mVideoModule;
    private DisplayImageLayerModule mDisplayImageLayer;
    /**
     * Starts from the "is_seckill" argument and is overwritten by updateDynamicInfo from
     * specialItemType.
     */
    public boolean isSecKill;
    public boolean mIsRedPackage;
    public boolean mIsRedPackageSpecial;
    public PdtPresenter mPresenter;
    /**
     * Created with no arguments in onCreate and replaced by initViewFactory for each detail; every
     * getXxxHolder lookup and holder loop in this class walks its current list.
     */
    private DetailHolderList mFactory;
    @BindView(R2.id.container_kefu_seller)
    View mContainerSellerKefu;
    @BindView(R2.id.ll_buy)
    LinearLayout mLlBuy;
    @BindView(R2.id.ll_sell)
    LinearLayout mLlSell;
    @BindView(R2.id.tv_btn_buy)
    TextView mTvBuy;
    @BindView(R2.id.tv_btn_sell)
    TextView mTvSell;
    @BindView(R2.id.tv_btn_share_save)
    TextView mTvSellerShare;
    @BindView(2131430147)
    TextView mTvSellTxt;
    @BindView(R2.id.tv_btn_buy_txt)
    TextView mTvBuyTxt;
    @BindView(R2.id.fl_cart_add)
    View mContainerAddToCart;
    @BindView(R2.id.fl_container)
    ViewGroup mFlContainer;
    @BindView(R2.id.tv_btn_collection)
    TextView mTvCollection;
    @BindView(R2.id.tv_btn_not_begin)
    TextView mTvNotBegin;
    @BindView(R2.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R2.id.container_bottom_btns)
    ViewGroup mContainerBottomBtns;
    @BindView(R2.id.ly_buying_reminder_seller)
    LinearLayout mBuyingReminderSeller;
    @BindView(R2.id.fl_collection)
    View mContainerCollection;
    @BindView(R2.id.new_bottom_bar)
    BottomToolBar mNewBottomBar;
    @BindView(R2.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R2.id.tv_sell_out)
    TextView mTvSellOut;
    @BindView(R2.id.container_go_to_cart)
    View mContainerGoToCart;
    @BindView(R2.id.ll_image_back_top)
    LinearLayout mllImageBackTop;
    @BindView(2131429080)
    RecyclerView mRecyclerEmpty;
    @BindView(2131428604)
    View mContainerSellerBtns;
    @BindView(2131428988)
    PdtLiveEntranceView mPdtLiveEntranceView;
    private String mSellerCountDesc;
    private String mStockLeftDesc;
    private String mCartTarget;
    /**
     * Runnables executed in onPause; updateDynamicInfo and setGuessYouLikeInfo add exposure tasks
     * from brand, ad, guess-you-like and factory-supply holders to it.
     */
    public List<Runnable> mPauseHook = new ArrayList<>();
    private PdtRecommendAdapter mRecommendAdapter;
    @BindView(R2.id.fl_bottom_container_parent)
    ViewGroup mFlBottomContainerParent;
    public String mHelpContactUrl;
    public String mCustomerContactServiceUrl;
    // 是否可以提前加入购物车
    private boolean mCanPreAddCart = false;
    /**
     * Drives the bubble toast; startPdtDetailToast resumes it only for items with stock, and
     * stopPdtDetailToast pauses it.
     */
    private BubbleToastManager mBubbleToastManager = new BubbleToastManager();

    @BindView(R2.id.ll_recommend)
    LinearLayout mLlRecommend;
    private PromotionHelperBanner mPromotionBannerHelper;
    public boolean mHideAddCart;
    private PromotionIcons mPdtPriceLabelInfo;
    /**
     * Set by updateSKU; buy and add-to-cart taps do nothing until it is true, because the SKU
     * dialog needs the loaded SKU.
     */
    private boolean isStockGet;
    /**
     * Kept only when onError got a hint with a title and subtitle; onRecommendListSuccess then
     * gives the empty view 100dp instead of 260dp.
     */
    private PdtDetail.Hint mHint;
    /**
     * Null until updateDynamicInfo runs; the bottom-bar and share code checks it and falls back to
     * default labels and layouts when it is missing.
     */
    public PdtDetailDynamicInfo mPdtDetailDynamicInfo;
    /**
     * Set by mDrawerListener while the comment drawer is open; the screenshot listener uses it to
     * suppress the poster dialog.
     */
    public boolean mCommentDrawerListOpened;
    private CommonCouponListDialog couponListDialog;
    private LinearLayout mCommunityToastContainer;
    /**
     * Kept by initViewFactory so scrolling can check its visibility; removeGuessYouLikeHolder
     * clears it when the section is dropped.
     */
    private GuessYouLikeHolder mGuessYouLikeHolder;

    public PdtDetail getPdtDetail() {
        return mPdtDetail;
    }

    public void setBizType(String bizType) {
        this.mBizType = bizType;
    }

    public void hideBottomBar() {
        mContainerBottomBtns.setVisibility(View.GONE);
    }

    public void showBottomBar() {
        mContainerBottomBtns.setVisibility(View.VISIBLE);
    }

    private String mFromSource;
    private String mOrderSource;
    private String mSceneSource; // 商品商详场景埋点
    private String mPageTrackData;
    private int mScreenWidth;
    /**
     * Handles only HIDE_GO_CART by playing the hide animation on the go-to-cart container and
     * hiding it when the animation ends. The no-argument Handler posts to the looper of the thread
     * that creates the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HIDE_GO_CART) {
                Animation animation = AnimationUtils.loadAnimation(AppGlobals.getApplication(), R.anim.hide_go_to_cart);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // gotoCart may already have hidden the container while the animation ran,
                        // so visibility is checked before it is set again.
                        if (mContainerGoToCart.getVisibility() == View.VISIBLE) {
                            mContainerGoToCart.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mContainerGoToCart.startAnimation(animation);
            }
        }
    };
    /**
     * Shared by every seller-mode button and by the recommend bar. A user who is not logged in is
     * sent to the login route and the tap goes no further; otherwise the view id picks the action,
     * and the not-begin button shares addToCart, which then checks mCanPreAddCart.
     */
    private View.OnClickListener onClickListener = v -> {
        if (!AccountManager.isLogin()) {
            RouterUtils.tryOpenRoute(getActivity(), "minebex://bb/user/login");
            return;
        }
        if (v.getId() == R.id.ll_buy) {
            sellerBuy();
        } else if (v.getId() == R.id.ll_sell) {
            sellerSold();
        } else if (v.getId() == R.id.fl_cart_add || v.getId() == R.id.tv_btn_not_begin) {
            addToCart(v);
        } else if (v.getId() == R.id.container_go_to_cart) {
            gotoCart();
        } else if (v.getId() == R.id.tv_sell_out) {
            requestReplenish();
        } else if (v.getId() == R.id.container_kefu_seller) {
            gotoKefu();
        } else if (v.getId() == R.id.ll_recommend) {
            showRecommendDialog();
        } else if (v.getId() == R.id.ly_buying_reminder_seller) {
            processRemind();
        } else if (v.getId() == R.id.fl_collection) {
            requestCollection();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second register call from being made for the same
        // subscriber, which this EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() == null) {
            getActivity().finish();
        }

        try {
            // A missing or non-numeric "iid" makes parseInt throw, so the catch shows a toast and
            // finishes the activity.
            mIid = Integer.parseInt(getArguments().getString("iid"));
            mFromSource = getArguments().getString("from_source");
            // Missing sources become "" so later code can pass them on without null checks.
            if (mFromSource == null) {
                mFromSource = "";
            }
            mOrderSource = getArguments().getString("order_source");
            if (mOrderSource == null) {
                mOrderSource = "";
            }
            mSceneSource = getArguments().getString("scene_source", "");
        } catch (Exception e) {
            DToast.showToast(getContext(), "无法识别的商品iid");
            getActivity().finish();
        }

        // When present, these passed-in texts win over the server values: onSuccess copies them
        // into the detail, and updateStockText and updateDynamicInfo prefer them.
        mSellerCountDesc = getArguments().getString("seller_count");

        mStockLeftDesc = getArguments().getString("stock_text");

        // 拼团
        mParticipationGroupCode = getArguments().getString("participation_group_code");

        // 获得点秒杀参数
        isSecKill = TextUtils.equals(getArguments().getString("is_seckill"), "1");

        mPresenter = new PdtPresenter(this);
        // The group-buy code is passed to the presenter as its source and later copied into the
        // detail's pintuan info in onSuccess.
        mPresenter.setSource(mParticipationGroupCode);

        // Product share dialog used by onShareDialogClick.
        mDialog = new ShareDialog.ShareDialogFactory().createProductDialog();
        mFactory = new DetailHolderList();
    }

    // 视频初始化
    private void initVideo() {
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to page 1 after the video has started plays the toast animation of the
                // first ImageGalleryHolder; back on page 0 the community toast is hidden so it
                // does not cover the video.
                if (position == 1 && isVideoAvailable()
                        && mVideoModule.hasStarted()) {
                    Iterator<Holder> iterator = mFactory.getHolders().iterator();
                    while (iterator.hasNext()) {
                        Holder holder  = iterator.next();
                        if (holder instanceof ImageGalleryHolder) {
                            ((ImageGalleryHolder) holder).animateToast();
                            break;
                        }
                    }
                }

                if (position == 0 && mVideoModule.hasStarted()
                        && mCommunityToastContainer != null) {
                    mCommunityToastContainer.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        // Tapping the video toggles between the large-image layer and the normal page.
        mVideoModule = new VideoModule(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDisplayImageLayer.isShowing()) {
                    showPdt();
                } else {
                    showDisplayImageLayer();
                }
            }
        }, new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // && binds tighter than ||, so playback stops when the video is already playing or
                // when the host BaseActivity is paused.
                if (mVideoModule.isPlaying()
                        || getActivity() instanceof BaseActivity
                        && ((BaseActivity) getActivity()).isPause) {
                    mVideoModule.onHostStop();
                }
            }
        });
        // Each playback callback sends a tracking event with the item id; the report also says
        // whether a video path exists, whether autoplay was on and whether an error occurred.
        mVideoModule.setAnalyseListener(new IVideoAnalyseListener() {

            @Override
            public void onVideoPlay() {
                Map<String, Object> params = new HashMap<>();
                params.put("iid", mIid);
                EventTracker.getInstance().onEvent("视频播放", params);
            }

            @Override
            public void onVideoPause() {
                Map<String, Object> params = new HashMap<>();
                params.put("iid", mIid);
                EventTracker.getInstance().onEvent("视频暂停", params);
            }

            @Override
            public void onVideoDownload() {
                Map<String, Object> params = new HashMap<>();
                params.put("iid", mIid);
                EventTracker.getInstance().onEvent("视频下载", params);
            }

            @Override
            public void onVideoReport() {
                Map<String, Object> params = new HashMap<>();
                params.put("iid", mIid);
                params.put("has_video", !TextUtils.isEmpty(mVideoModule.getVideoPath()));
                params.put("is_played", mVideoModule.isAutoPlay());
                params.put("played_error", mVideoModule.hasError());
                EventTracker.getInstance().sendEvent("product_detail_video", params);
            }

        });
        mVideoModule.attachToContainer(mGalleryVideoArea);
        // Download asks the host activity to check WRITE_EXTERNAL_STORAGE with this fragment as
        // listener; a grant leads to execute(), a denial to showDenied or showNeverAsk. Hosts that
        // do not implement PermissionCheckListener ignore the tap.
        mVideoModule.setDownloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }

                if (getActivity() instanceof PermissionCheckListener) {
                    ((PermissionCheckListener) getActivity())
                            .startPermissionCheck(PdtDetailFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        mVideoModule.setStatusListener(new IVideoStatusListener() {
            @Override
            public void onStatusChanged() {
                if (mCommunityToastContainer != null) {
                    mCommunityToastContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
        mVideoModule.bindPageView(mDefaultImgViewPager);
        mVideoModule.attachView(mRecyclerViewDetail);
        mDefaultImgViewPager.addOnPageChangeListener(onPageChangeListener);

        // The large-image layer draws inside mFlContainer and calls back through
        // onImageLayerItemClick and onBackBtnClick.
        mDisplayImageLayer = new DisplayImageLayerModule(this, this);
        mDisplayImageLayer.setContainer(mFlContainer);

    }

    /**
     * False before initVideo has created the layer.
     */
    public boolean isDisplayImageLayerShow() {
        return mDisplayImageLayer != null && mDisplayImageLayer.isShowing();
    }

    /**
     * Returns the page to its normal state only when the large-image layer is showing; otherwise
     * nothing changes.
     */
    public void hideDisplayImageLayerShow() {
        if (mDisplayImageLayer != null && mDisplayImageLayer.isShowing()) {
            showPdt();
        }
    }

    /**
     * Moves the video view into the layer's wrapper before showing the layer, so a playing video
     * continues full screen. The gallery adapter is cast to AdsAdapter to get the large image
     * URLs, and the host's top bar and bottom container are hidden.
     */
    private void showDisplayImageLayer() {
        mVideoModule.attachToContainer(mDisplayImageLayer.getVideoWrapper(), true);
        mDisplayImageLayer.show(((AdsAdapter) mDefaultImgViewPager.getAdapter()).getLargeImageUrls(),
                mVideoModule.getCurrentPage(), isVideoAvailable());

        if (getActivity() != null && getActivity() instanceof PdtDetailActivity) {
            ((PdtDetailActivity) getActivity()).setTopbarVisibility(View.GONE);
            ((PdtDetailActivity) getActivity()).hideBottomContainer();
        }
    }

    /**
     * Reverses showDisplayImageLayer: restores the host bars, removes the layer and moves the
     * video back into the gallery area.
     */
    private void showPdt() {
        if (getActivity() != null && getActivity() instanceof PdtDetailActivity) {
            ((PdtDetailActivity) getActivity()).setTopbarVisibility(View.VISIBLE);
            ((PdtDetailActivity) getActivity()).showBottomContainer();
        }

        mDisplayImageLayer.remove();
        mVideoModule.attachToContainer(mGalleryVideoArea);
    }

    /**
     * False until a detail with a usable video URL has arrived.
     */
    public boolean isVideoAvailable() {
        return mPdtDetail != null && mPdtDetail.isVideoUrlAvailable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is also kept in mFragmentView.
        mFragmentView = inflater.inflate(R.layout.fragment_pdtdetail, container, false);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        request();
    }

    /**
     * Builds everything that does not depend on the detail: the buyer bottom bar helper, the
     * closed comment drawer, the empty-state recommend grid, the click listeners, the bubble
     * helper and the promotion banner. updateSKU calls it again when the item is off sale, which
     * recreates these helpers and the recommend adapter.
     */
    private void initView() {
        // 初始化底部
        mBottomBuyerProcessor = new PdtDetailBottomBarBuyer(mContainerBottomBtns, this);
        // The drawer stays locked closed so it cannot be swiped open; addCommentPageView opens it
        // in code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(mDrawerListener);

        //初始化推荐商品UI
        mRecommendAdapter = new PdtRecommendAdapter(getActivity());
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.pdt_empty_item, null);
        mEmptyView = (EmptyView) emptyView.findViewById(R.id.empty_view);
        // The empty view fills the screen below the status and title bars; for example a 2000px
        // screen with 60px status and 150px title bars gives a 1790px header.
        // onRecommendListSuccess resizes it once results arrive.
        mEmptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.getStatusBarHeight(getActivity()) - DisplayUtils.getTitleBarHeight(getActivity())));
        mTvRecommendTitle = (TextView) emptyView.findViewById(R.id.tv_recommend_title);
        mRlRecommend = (RelativeLayout) emptyView.findViewById(R.id.rl_recommend);
        mRecommendAdapter.addHeaderView(emptyView);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // Header and footer span both columns of the two-column grid, and recommended items take
        // one column each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mRecommendAdapter.isHeaderPosition(position)) {
                    return layoutManager.getSpanCount();
                } else if (mRecommendAdapter.isFooterPosition(position)) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        mRecyclerEmpty.setLayoutManager(layoutManager);
        mRecyclerEmpty.addItemDecoration(new EmptyRecommendGridItemDecoration());
        mRecyclerEmpty.setAdapter(mRecommendAdapter);
        // Inside PdtDetailActivity the empty list starts below the 44dp top bar, plus the status
        // bar height on API 21 and later; the cast assumes the list sits in a FrameLayout.
        if (getActivity() instanceof PdtDetailActivity) {
            int statusBarHeight = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
            }
            ((FrameLayout.LayoutParams) mRecyclerEmpty.getLayoutParams()).topMargin = statusBarHeight + DisplayUtils.dp2px(DP_44);
        }
        mScreenWidth = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
        mContainerGoToCart.setOnClickListener(onClickListener);
        mLlRecommend.setVisibility(View.GONE);
        mLlRecommend.setOnClickListener(onClickListener);

        // Must run after mBottomBuyerProcessor is created above, because it shows or hides the
        // buyer buttons.
        initBottomButtons();

        //商品气泡相关初始化
        mBubbleHelper = new PdtToastBubbleHelper(getActivity(), mFlContainer);

        // 活动banner初始化
        mPromotionBannerHelper = new PromotionHelperBanner(getActivity(), mFlContainer, mIid + "");
    }

    // toast在滚动的时候显示与否
    private void registerScrollListener() {
        if (mScrollListener != null) {
            mRecyclerViewDetail.removeOnScrollListener(mScrollListener);
        }
        scrollY = 0;
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                onScrollChange(scrollY);
                changeViewAlphaByScrollChange();
            }
        };
        mRecyclerViewDetail.addOnScrollListener(mScrollListener);
    }

    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * Only in full-screen mode, which updateSKU turns on and onError turns off. The fade band is
     * 150dp minus the status bar minus the 44dp top bar, and pastDistance is that band minus how
     * far the header has moved up. With a 300px band: header top 0 gives alpha 0, top -100 gives 1
     * - 200/300 = 0.33, and top -400 makes pastDistance negative and gives alpha 1, so the bar
     * fades in as the header scrolls away.
     */
    private void changeViewAlphaByScrollChange() {
        if (!showFullScreen) {
            return;
        }

        float totalAlphaRegion = DisplayUtils.dp2px(ALPHA_HEIGHT) - DisplayUtils.getStatusBarHeight(getActivity())
                - DisplayUtils.dp2px(DP_44);
        float pastDistance = totalAlphaRegion - Math.abs(mHeaderView.getTop());
        float alpha = 1F;
        if (pastDistance >= totalAlphaRegion) {
            alpha = 0F;
        } else if (pastDistance < totalAlphaRegion && pastDistance > 0)
            alpha = 1 - pastDistance * 1F/ totalAlphaRegion;
        else
            alpha = 1F;
        if (getActivity() instanceof PdtDetailActivity) {
            ((PdtDetailActivity) getActivity()).updateTopbarAlpha(alpha, true);
        }

    }

    private int scrollY = 0;
    /**
     * Runs on every scroll step with the summed offset: unlocks the bubble, lets the bottom
     * sections check their own visibility and exposure, hides the friend toast while the gallery
     * is on screen, and then updates back-to-top, picture-text tracking, the float view and the
     * pinned banner.
     */
    private void onScrollChange(int y) {
        // Integer arithmetic: on a 1080px wide screen the bubble may show once the list has
        // scrolled 720px.
        canShow = y >= (mScreenWidth * 2 / 3);
        showBubble();

        // 底部猜你喜欢、厂家直供的展示
        if (mGuessYouLikeHolder != null) {
            mGuessYouLikeHolder.checkVisibility();
        }

        if (getFactorySupplyHolder() != null) {
            getFactorySupplyHolder().checkVisibility();
        }

        // 品牌提交埋点
        if (mBrandEntranceHolder != null) {
            mBrandEntranceHolder.checkExposure();
        }

        if (mDetailMaterialHolder != null) {
            mDetailMaterialHolder.reportExposure();
        }

        // The friend toast applies only when the toast model asks for it (mShowFriendToast == 1);
        // it is hidden while any part of the gallery pager is visible.
        if (mPdtToastModel != null && mPdtToastModel.mShowFriendToast == 1) {
            if(checkDefaultImgViewPagerIsVisible()) {
                mBubbleToastManager.setVisibility(View.INVISIBLE);
            } else {
                mBubbleToastManager.setVisibility(View.VISIBLE);
            }
        }

        // 回到顶部按钮的展示与否
        handleImageBackTopBtn(y);
        // 图文埋点
        pictureTextShowEvent(y);
        // 浮层显示
        handleFloatView(y);
        // 吸顶banner
        handlePromotionBanner(y);
    }

    // 吸顶banner
    private void handlePromotionBanner(int y) {
        if (mPromotionBannerHelper != null) {
            mPromotionBannerHelper.updateVisibility(y);
        }
    }

    private void handleFloatView(int y) {
        if (pdtFloatViewHelper != null) {
            pdtFloatViewHelper.onScroll(y);
        }
    }

    private boolean pictureTextHasShown;
    /**
     * Fires once per fragment when the picture-text part starts to enter view: y must pass the
     * header height minus the visible list area, which is the screen height minus the bottom bar
     * and 88dp. Example: header 3000px, screen 2000px, bar 150px, 88dp = 264px gives a threshold
     * of 3000 - 1586 = 1414px.
     */
    private void pictureTextShowEvent(int y) {
        if (mHeaderView != null && mHeaderView.getHeight() > 0 ) {
            if (!pictureTextHasShown && y > (mHeaderView.getHeight() - (BdUtils.getScreenHeight(getActivity()) - mContainerBottomBtns.getHeight() - BdUtils.dp2px(88))) ) {
                Map<String, Object> maps = new HashMap<>();
                maps.put("e_name", "APP商详_图文详情曝光");
                EventBus.getDefault().post(new PdtDetailPageTabStartEvent(maps));
                EventTracker.getInstance().onPageShow(getActivity());
                pictureTextHasShown = true;
            }
        }
    }

    /**
     * The back-to-top button appears once the whole header has scrolled past; while the header is
     * not yet measured (height 0) its state is left alone.
     */
    private void handleImageBackTopBtn(int y) {
        if (mHeaderView != null && mHeaderView.getHeight() > 0) {
            if (y >= mHeaderView.getHeight()) {
                mllImageBackTop.setVisibility(View.VISIBLE);
            } else {
                mllImageBackTop.setVisibility(View.GONE);
            }
        }
    }

    // 轮播图是否可见
    private boolean checkDefaultImgViewPagerIsVisible() {
        Rect rect = new Rect();
        if (mDefaultImgViewPager.getLocalVisibleRect(rect)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化 视图工厂类
     */
    private void initViewFactory(PdtDetail pdtDetail) {
        if (pdtDetail == null) {
            return;
        }

        if (mFactory != null) {
            mFactory.clearHolders();
            mFactory = null;
        }

        mFactory = new DetailHolderList(this, this, pdtDetail);
        if (mHeaderView == null) {
            mHeaderView = new LinearLayout(getActivity());
            mHeaderView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mHeaderView.setOrientation(LinearLayout.VERTICAL);
        }
        mHeaderView.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Header views are added in holder order, so a header index matches a holder index as long
        // as no earlier holder returned a null view; updateDynamicInfo's insert at
        // PRICE_INSERT_INDEX depends on this.
        for (Holder holder : mFactory.getHolders()) {
            View view = holder.createView(inflater, mHeaderView);
            if (view != null && mHeaderView != null) {
                mHeaderView.addView(view);
            }
        }
        //对于部分holder需要传递data进行处理
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof GuessYouLikeHolder
                || holder instanceof MaterialAndRatingHolder
                || holder instanceof FactorySupplyHolder
                    || holder instanceof DetailMaterialHolder) {
                if (holder instanceof GuessYouLikeHolder) {
                    mGuessYouLikeHolder = (GuessYouLikeHolder) holder;
                }
                continue;
            }

            if (holder instanceof AddressHolder ||
                    holder instanceof ShemoreShipHolder) {
                continue;
            }

            holder.bind(pdtDetail);
        }

        // The detail adapter gets the picture-text items with the header in front and the
        // end-of-list text after them.
        pdtDetailAdapter = new PdtDetailAdapter(getActivity(), mFactory.getPictureTextItems(), String.valueOf(pdtDetail.iid));
        pdtDetailAdapter.addHeaderView(mHeaderView);
        pdtDetailAdapter.add(getFooterView());
        mRecyclerViewDetail.setVisibility(View.VISIBLE);
        mRecyclerViewDetail.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerViewDetail.setAdapter(pdtDetailAdapter);
        // Reloads reuse the same RecyclerView, so the decoration is added only when none is
        // present.
        if (mRecyclerViewDetail.getItemDecorationCount() == 0 || mRecyclerViewDetail.getItemDecorationAt(0) == null) {
            mRecyclerViewDetail.addItemDecoration(new PdtDetailRvItemDecoration());
        }
        mllImageBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerViewDetail.smoothScrollToPosition(0);
            }
        });

        // Without full-screen mode the list starts below the 44dp top bar, plus the status bar on
        // API 21 and later; the cast assumes the list sits in a RelativeLayout.
        if (!MartConfig.isPdtFullscreen() && getActivity() instanceof PdtDetailActivity) {
            int statusBarHeight = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
            }
            ((RelativeLayout.LayoutParams) mRecyclerViewDetail.getLayoutParams()).topMargin = statusBarHeight + DisplayUtils.dp2px(DP_44);
        }

        // Keeps the gallery's pager and video area for initVideo and the toast code; quality
        // report taps open the images in a large-image dialog.
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof ImageGalleryHolder) {
                mDefaultImgViewPager = ((ImageGalleryHolder) holder).getViewPager();
                mGalleryVideoArea = ((ImageGalleryHolder) holder).getVideoArea();
                continue;
            }
            if (holder instanceof QualityReportHolder) {
                ((QualityReportHolder)holder).setCallback(new QualityReportHolder.ICallback() {
                    @Override
                    public void onReportImagesSelected(int position, ArrayList<String> reportImgs) {
                        if (getActivity() == null) {
                            return;
                        }
                        ShowLargeImageDialog showLargeImageDialog = ShowLargeImageDialog.getInstance(reportImgs, position);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                                .beginTransaction();
                        transaction.add(showLargeImageDialog, "qualityreport_tag");
                        // commitAllowingStateLoss lets a tap that arrives after the activity saved
                        // its state still show the dialog instead of throwing.
                        transaction.commitAllowingStateLoss();
                    }
                });
            }
        }

        // Material is shown only to users for whom isBdOrLoggedOut is true; other users lose those
        // header views at once.
        if (!BdLoginState.isBdOrLoggedOut()) {
            removeMaterialHolder();
        }
    }

    private View getFooterView() {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        // Fixed 47dp row that ends the picture-text list.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BdUtils.dp2px(47.0f)));
        textView.setText("已经到底了，不挑几件好货么？~");
        return textView;
    }

    /**
     * initBottomButtons reads this listener during onActivityCreated, so it has to be injected
     * before then for the third-party bottom bar to be handed over.
     */
    public void injectBottomListener(BottomBarListener bottomBarListener) {
        this.mBottomBarListener = bottomBarListener;
    }

    // 详情接口有详情信息后更新底部
    private void updateDynamicBottomButtons() {
        if (mPdtDetailDynamicInfo != null && mPdtDetailDynamicInfo.mToolBarModelNew != null) {
            mContainerSellerBtns.setVisibility(View.GONE);
            mBottomBuyerProcessor.hideBuyerButtons();
            mNewBottomBar.setVisibility(View.VISIBLE);
            mNewBottomBar.initData(mPdtDetailDynamicInfo.mToolBarModelNew, this);
        } else {
            mNewBottomBar.setVisibility(View.GONE);
            if (BdLoginState.isBdOrLoggedOut() && !isShemoreV0Yx()) {
                mContainerSellerBtns.setVisibility(View.VISIBLE);
                mBottomBuyerProcessor.hideBuyerButtons();
            } else {
                mContainerSellerBtns.setVisibility(View.GONE);
                mBottomBuyerProcessor.showBuyerButtons();
            }
        }
    }

    private boolean isShemoreV0Yx() {
        return mPdtDetailDynamicInfo == null ? false : mPdtDetailDynamicInfo.isV0Yx;
    }

    // 初始化底部按钮
    private void initBottomButtons() {
        if (BdLoginState.isBdOrLoggedOut()) {
            //初始化卖家模式的按钮
            mContainerSellerBtns.setVisibility(View.VISIBLE);
            mBottomBuyerProcessor.hideBuyerButtons();

            mContainerSellerKefu.setOnClickListener(onClickListener);
            mLlBuy.setOnClickListener(onClickListener);
            mLlSell.setOnClickListener(onClickListener);
            mContainerAddToCart.setOnClickListener(onClickListener);
            mTvSellOut.setOnClickListener(onClickListener);
            mContainerCollection.setOnClickListener(onClickListener);

            //初始化默认没被收藏状态
            mContainerCollection.setTag(false);
        } else {
            //初始化买家模式的按钮
            mContainerSellerBtns.setVisibility(View.GONE);
            mBottomBuyerProcessor.showBuyerButtons();
        }

        if (BdLoginState.isThirdPartyType() && mBottomBarListener != null) {
            mFlBottomContainerParent.removeView(mContainerBottomBtns);
            mBottomBarListener.renderBottomBarSuccess(mContainerBottomBtns);
        }
    }

    // 收藏商品
    private void requestCollection() {
        boolean isCollection = (boolean) mContainerCollection.getTag();
        mPresenter.toggleFavorite(mPdtDetail.productId, isCollection);
    }

    // 开抢提醒
    public void processRemind() {
        addLocalBuyingReminder();
    }

    // 客服
    public void gotoKefu() {
        analyseClickEvent("客服");
        Bundle bundle = new Bundle();
        bundle.putString("help_contact_url", mHelpContactUrl);
        if (!TextUtils.isEmpty(mCustomerContactServiceUrl)) {
            HBRouter.open(getActivity(), mCustomerContactServiceUrl, bundle);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * Uses the cart route from the dynamic info, or the default cart route when there is none, and
     * hides the floating go-to-cart box and cancels its pending hide.
     */
    public void gotoCart() {
        if (!TextUtils.isEmpty(mCartTarget)) {
            HBRouter.open(getActivity(), mCartTarget);
        } else {
            HBRouter.open(getActivity(), "beidian://bb/trade/cart");
        }
        mContainerGoToCart.setVisibility(View.GONE);
        mHandler.removeCallbacksAndMessages(null);
    }
    /**
     * Before the start time, the not-begin buttons only show a hint unless pre-adding is allowed.
     * In buy mode a tap opens the SKU dialog for buying; otherwise it opens it for adding to the
     * cart. Both do nothing until updateSKU has set isStockGet.
     */
    public void addToCart(View v) {

        //不可提前加入购物车时，点击未开始按钮给出提示
        if (!mCanPreAddCart
                && (v.getId() == R.id.tv_btn_not_begin_buyer || v.getId() == R.id.tv_btn_not_begin)) {
            DToast.showToast(getContext(), AppGlobals.getApplication().getResources().getText(R.string.pdtdetail_btn_not_begin_desc).toString());
            return;
        }

        if (mBottomBuyerProcessor.isBuyMode()) {
            if (isStockGet) {
                analyseClickEvent("立即购买");
                getSKUHolder().openSkuDialog(false, true, false, mHideAddCart);
            }
            return;
        }

        if (isStockGet) {
            analyseClickEvent("加入购物车");
            getSKUHolder().openSkuDialog(true, false, true);
        }
    }

    public void sellerSold() {
        showShareDialog();
        analyseClickEvent("卖");
    }

    /**
     * A non-shareable red coupon item is gated by its coupon status: 0 shows the message and
     * stops, 1 triggers the buy-coupon action, shows the message and stops, and any other status
     * continues. Sell mode opens sharing instead of buying; otherwise the SKU dialog opens with
     * the given options once stock is loaded.
     */
    public void buyNow(boolean addToObm, boolean needShow) {

        // 不可分享的红包券商品
        if (mPdtDetailDynamicInfo != null && mPdtDetailDynamicInfo.specialItemType == RED_COUPON_CAN_NOT_SHARE
                && mSku != null && mSku.redCouponData != null) {
            BdSku.RedCouponData redCouponData = mSku.redCouponData;

            if (redCouponData.status == 0) {
                if (!TextUtils.isEmpty(redCouponData.message)) {
                    DToast.showToast(getContext(), redCouponData.message);
                }
                return;
            }

            if (redCouponData.status == 1) {
                MineBexActionManager.doAction("beibeiaction://minebex/show_buy_redcoupon_dialog");
                if (!TextUtils.isEmpty(redCouponData.message)) {
                    DToast.showToast(getContext(), redCouponData.message);
                }
                return;
            }
        }
        if (mBottomBuyerProcessor.isSellMode()) {
            showShareDialog();
            analyseClickEvent("卖");
            return;
        }

        if (isStockGet) {
            if (!addToObm)
                analyseClickEvent("立即购买");
            getSKUHolder().setSkuOptions(addToObm, needShow);
            getSKUHolder().showSkuDialog(false, true, false, mHideAddCart, mAddressId);
        }

    }


    /**
     * When the server toolbar is enabled with its own buy label, the buy button acts as the sell
     * button and opens sharing.
     */
    public void buyNow() {
        if (mPdtDetailDynamicInfo != null && mPdtDetailDynamicInfo.mToolBarInfo != null
                 && mPdtDetailDynamicInfo.mToolBarInfo.mEnable
                 && !TextUtils.isEmpty(mPdtDetailDynamicInfo.mToolBarInfo.mBuyBtnText)) {
            sellerSold();
            return;
        }

        buyNow(false, false);
    }

    public void sellerBuy() {
        if (isStockGet) {
            analyseClickEvent("买");
            getSKUHolder().showSkuDialog(false, true, false, mHideAddCart, mAddressId);
        }
    }

    /**
     * The instalment entrance opens the loan tag's route when it has one, otherwise the SKU
     * dialog; the click is tracked only when the loan tag exists.
     */
    @Override
    public void onDetailStag() {
        if (mPdtDetailDynamicInfo != null && mPdtDetailDynamicInfo.mTags != null
                && mPdtDetailDynamicInfo.mTags.mLoadTag != null)   {
            if (!TextUtils.isEmpty(mPdtDetailDynamicInfo.mTags.mLoadTag.target)) {
                RouterUtils.tryOpenRoute(AppGlobals.getCurrentActivity(), mPdtDetailDynamicInfo.mTags.mLoadTag.target);
            } else {
                getSKUHolder().openSkuDialog(false, true, false, mHideAddCart);
            }

            Map<String, Object> item = new HashMap<>();
            item.put("router", "bd/product/detail");
            item.put("e_name", "贝店商详页-贝分期入口点击" );
            EventTracker.getInstance().sendEvent("event_click", item);
        }
    }

    // 求补货
    public void requestReplenish() {
        ProductReplenishRequest request = new ProductReplenishRequest();
        request.setProductId(mPdtDetail.productId)
                .setIid(mPdtDetail.iid)
                .setRequestListener(new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object replenishResult) {
                        ReplenishResult result = (ReplenishResult) replenishResult;
                        handleReplenishResult(result);
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleReplenishResult(ReplenishResult result) {
                        if (result == null) {
                            return;
                        }

                        if (!TextUtils.isEmpty(result.message)) {
                            DToast.showToast(getContext(), result.message);
                        }
                        if (result.success && result.mReplenishInfo != null && !TextUtils.isEmpty(result.mReplenishInfo.mReplenishDesc)) {
                            for (Holder holder : mFactory.getHolders()) {
                                if (holder instanceof PriceInfoHolder) {
                                    ((PriceInfoHolder) holder).onPriceText(result.mReplenishInfo.mReplenishDesc);
                                    break;
                                }
                            }
                        }
                    }
                });
        addRequestToQueue(request);
    }

    /**
     * The clicked label becomes the event name while the tab parameter stays fixed; the iid is ""
     * when no detail has arrived yet.
     */
    private void analyseClickEvent(String tab) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bd/product/detail");
        params.put("tab", "详情");
        params.put("iid", mPdtDetail != null ? mPdtDetail.iid : "");
        analyse(this, tab, params);
    }

    /**
     * The label says purchase list when a cart route is set and cart otherwise. The animation
     * starts only when the box is hidden, so repeated adds while it is showing do not restart it;
     * when it ends, HIDE_GO_CART is scheduled 3000 ms later.
     */
    public void showAddCartAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.show_go_to_cart);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.sendEmptyMessageDelayed(HIDE_GO_CART, 3 * 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (!TextUtils.isEmpty(mCartTarget)) {
            mTvAddCartDesc.setText("成功加入采购单");
        } else {
            mTvAddCartDesc.setText("成功加入购物车");
        }
        if (mContainerGoToCart.getVisibility() == View.GONE) {
            mContainerGoToCart.setVisibility(View.VISIBLE);
            mContainerGoToCart.setAnimation(animation);
        }
    }

    private ShareInfo mShareInfo;

    public final static String SHARE_TYPE_SHARE = "share";
    public final static String SHARE_TYPE_BUY = "buy";
    private ProductShareDialog mDialog;

    /**
     * Does nothing until updateSKU has supplied share info; the first detail image becomes the
     * shared image.
     */
    @Override
    public void onShareDialogClick(int platform) {
        if (mShareInfo == null) {
            return;
        }
        PdtDetail pdtDetail = mPresenter.getDetail();
        mShareInfo.img = pdtDetail.detailImgs.get(0);
        mDialog.share(getActivity(), platform, mShareInfo);
    }


    @Override
    public void onComplete() {
        // Hides the host's skeleton once loading finishes; the cast assumes the host is
        // PdtDetailActivity.
        if (getActivity() != null) {
            ((PdtDetailActivity) getActivity()).hideSkeleton();
        }
    }

    @Override
    public void onError(String error, PdtDetail.Hint hint) {
        if (getActivity() instanceof PdtDetailActivity) {
            ((PdtDetailActivity) getActivity()).resetToProductTab();
            ((PdtDetailActivity) getActivity()).hideBottomContainer();
        }

        showFullScreen = false;
        mRecyclerEmpty.setVisibility(View.VISIBLE);
        mRlContent.setVisibility(View.GONE);
        mPresenter.loadRelatedItems(mIid, true, "");

        if (hint != null && (!TextUtils.isEmpty(hint.title) && !TextUtils.isEmpty(hint.subtitle))) {
            mHint = hint;
            mEmptyView.resetAsEmpty(-1, hint.title, hint.subtitle, "", null);
        } else if (!TextUtils.isEmpty(error)) {
            mEmptyView.resetAsEmpty(error, -1, null);
        } else {
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request();
                }
            });
        }
    }

    @Override
    public void onSuccess(PdtDetail pdtDetail) {
        if (!TextUtils.isEmpty(mParticipationGroupCode) && pdtDetail != null && pdtDetail.mPintuanInfo != null) {
            pdtDetail.mPintuanInfo.participationGroupCode = mParticipationGroupCode;
        }
        ((PdtDetailActivity) getActivity()).initTabs();
        mPdtDetail = pdtDetail;

        //用传进来的数据刷新
        if (!TextUtils.isEmpty(mSellerCountDesc)) {
            mPdtDetail.mSellerCountDesc = mSellerCountDesc;
        }
        //用传进来的数据刷新
        if (!TextUtils.isEmpty(mStockLeftDesc)) {
            mPdtDetail.mStockLeftDesc = mStockLeftDesc;
        }
        initViewFactory(pdtDetail);
        initVideo();
        playVideoIfExist();
        mPresenter.loadRecommend(mPdtDetail);
        mRlContent.setVisibility(View.VISIBLE);
        mRecyclerEmpty.setVisibility(View.GONE);
        updateUIByTime(mPdtDetail.mGmtBegin, mPdtDetail.mGmtEnd);
        initCountDownTimerPre(mPdtDetail.mGmtBegin, mPdtDetail.mGmtEnd);
        registerScrollListener();
        if (getActivity() instanceof PdtDetailActivity) {
            ((PdtDetailActivity) getActivity()).updateBottomContainerVisibility();
        }
    }

    // toast提示变量
    private PdtToastBubbleHelper mBubbleHelper;
    public PdtToastModel mPdtToastModel;
    private boolean canShow = false;
    private boolean hasShow = false;

    /**
     * Shows the bubble once per toast model: it needs canShow from scrolling or the first-bubble
     * text, and showPdtToast resets hasShow.
     */
    private void showBubble() {
        if (canShow && !hasShow && mPdtToastModel != null) {
            hasShow = true;
            if (mBubbleHelper != null) mBubbleHelper.showToast(mPdtToastModel);
        }
    }

    //视频存在时加载封面图
    private void playVideoIfExist() {
        if (!isVideoAvailable()) {
            return;
        }
        if (mPdtDetail.detailImgs != null && mPdtDetail.detailImgs.size() > 0) {
            mVideoModule.showCoverImage(mPdtDetail.detailImgs.get(0));
        }
    }

   // 更新详情动态数据
    @Override
    public void updateDynamicInfo(PdtDetailDynamicInfo dynamicNonStatic) {
        mPdtDetailDynamicInfo = dynamicNonStatic;
        mShareNewInfo = dynamicNonStatic.mShareNewInfo;
        mCartTarget = dynamicNonStatic.mCartTarget;
        if (getActivity() instanceof PdtDetailActivity) {
            ((PdtDetailActivity) getActivity()).setCartUrl(mCartTarget);
        }
        mDisplayImageLayer.setShareTarget(dynamicNonStatic.mSingleImgShareTarget, mIid);

        //动态数据中是否为秒品
        isSecKill = dynamicNonStatic.specialItemType == 2;

        //动态数据中是否为红包商品
        mIsRedPackage = (dynamicNonStatic.specialItemType == RED_PACKAGE_DETAIL)
                && TextUtils.equals(RED_PACKAGE_NORMAL, getArguments().getString("product_detail_type"));
        mIsRedPackageSpecial = (dynamicNonStatic.specialItemType == RED_PACKAGE_DETAIL)
                && TextUtils.equals(RED_PACKAGE_SPECIAL, getArguments().getString("product_detail_type"));
        mBottomBuyerProcessor.applyRedPkgMode(mIsRedPackage);

        //动态数据中是否为预售
        if (dynamicNonStatic.specialItemType == PRESELL_TYPE) {
            getSKUHolder().setHideSaving(true);
        }
        // The add-to-cart button is hidden for seckill items or when the server says not to show
        // it.
        mHideAddCart = isSecKill || !dynamicNonStatic.mShowAddCart;

        PdtDetail pdtDetail = mPresenter.getDetail();
        if (pdtDetail != null) {
            updateBtnVisibleByTime(pdtDetail.mGmtBegin, pdtDetail.mGmtEnd);
        }

        // 有价格数据
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        List<Holder> holderList = mFactory.getHolders();
        // Buyers and V0Yx items get the buyer price holder; sellers and logged-out users get the
        // seller one.
        if (!BdLoginState.isBdOrLoggedOut() || dynamicNonStatic.isV0Yx) {
            PriceInfoBuyerHolder priceInfoBuyerHolderHolder = new PriceInfoBuyerHolder();
            holderList.add(PRICE_INSERT_INDEX, priceInfoBuyerHolderHolder);
            View view = priceInfoBuyerHolderHolder.createView(inflater, mHeaderView);
            priceInfoBuyerHolderHolder.bind(mPdtDetail);
            if (view != null && mHeaderView != null) {
                mHeaderView.addView(view, PRICE_INSERT_INDEX);
            }
        } else {
            PriceInfoHolder priceInfoHolder = new PriceInfoHolder();
            holderList.add(PRICE_INSERT_INDEX, priceInfoHolder);
            View view = priceInfoHolder.createView(inflater, mHeaderView);
            priceInfoHolder.bind(mPdtDetail);
            if (view != null && mHeaderView != null) {
                mHeaderView.addView(view, PRICE_INSERT_INDEX);
            }
        }
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof ImageGalleryHolder) {
                ImageGalleryHolder imageGalleryHolder = ((ImageGalleryHolder) holder);
                imageGalleryHolder.bindDynamicInfo(dynamicNonStatic, pdtDetail.mGmtBegin, pdtDetail.mGmtEnd);
                imageGalleryHolder.bindBottomActivityBar(dynamicNonStatic.mImgGalleryBottomBar, dynamicNonStatic);
            }

            if (holder instanceof IPriceInfoHoldListener) {
                // A seller count passed in through the arguments wins over the server's text.
                String sellerCount = TextUtils.isEmpty(mSellerCountDesc)
                        ? dynamicNonStatic.sellerCountDesc : mSellerCountDesc;

                //超级爆品，显示实时销量
                if (dynamicNonStatic.mIsSuperHot) {
                    ((IPriceInfoHoldListener) holder).onPriceText(dynamicNonStatic.mSubDesc);
                    if (salePipe != null) {
                        salePipe.setActive(true);
                        salePipe.subscribe(salePipeDataChangedListener);
                    }
                } else {
                    ((IPriceInfoHoldListener) holder).onPriceText(sellerCount);
                    if (salePipe != null) {
                        salePipe.setActive(false);
                        salePipe.stop();
                    }
                }

                ((IPriceInfoHoldListener) holder).showIconPromotions(getContext(), dynamicNonStatic.iconPromotions);

                // 大促标签更新
                ((IPriceInfoHoldListener) holder).onTxtInfo(dynamicNonStatic.mPrePromotionInfo);
                ((IPriceInfoHoldListener) holder).onDynamicTagInfo(dynamicNonStatic.mTags);
                ((IPriceInfoHoldListener) holder).updateDynamicInfo(dynamicNonStatic);
                if (holder instanceof PriceInfoBuyerHolder) {
                    ((PriceInfoBuyerHolder) holder).onDynamicInfo(dynamicNonStatic);
                }
            }

            // 客服类型
            mHelpContactUrl = dynamicNonStatic.helpContactUrl;
            mCustomerContactServiceUrl = dynamicNonStatic.mCustomerContactServiceUrl;

            // 价格中利益标签
            if (holder instanceof PriceInfoHolder) {
                ((PriceInfoHolder) holder).updateCommission(dynamicNonStatic.mCommissionInfo);
                ((PriceInfoHolder) holder).updateTitle(dynamicNonStatic);
                ((PriceInfoHolder) holder).updateTips(dynamicNonStatic.mNarrate);
                ((PriceInfoHolder) holder).updateWeightInfo(dynamicNonStatic.mWeightInfo);
            }
            if (holder instanceof PriceInfoBuyerHolder) {
                ((PriceInfoBuyerHolder) holder).bindCommission(dynamicNonStatic.mCommissionInfo, mIsRedPackage, mIsRedPackageSpecial);
                ((PriceInfoBuyerHolder) holder).updateTitle(dynamicNonStatic);
                ((PriceInfoBuyerHolder) holder).bindWeightInfo(dynamicNonStatic.mWeightInfo);
                ((PriceInfoBuyerHolder) holder).bindNarrate(dynamicNonStatic.mNarrate);
            }
            // 活动利益条
            if (holder instanceof IPromotionsUpdateListener) {
                ((IPromotionsUpdateListener) holder).onPromotionsUpdate(dynamicNonStatic.promotionsModelList);
            }

            // sku选择信息
            if (holder instanceof SkuSelectHolder) {
                SkuSelectHolder skuSelectHolder = (SkuSelectHolder)holder;
                skuSelectHolder.setAllowBeforeBegin(dynamicNonStatic.mCanPreAddCart);
                skuSelectHolder.setKeepOpen(mHideAddCart);
                skuSelectHolder.setActivityTag(dynamicNonStatic.mGroupCode);
                if (dynamicNonStatic.mTags != null) {
                    skuSelectHolder.setPromotionIcons(dynamicNonStatic.mTags.mSkuTag, dynamicNonStatic.mTags.mSkuSelectedTag);
                }
                skuSelectHolder.setDynamicInfo(dynamicNonStatic, mSku);
            }

            // 品牌入口更新
            if (holder instanceof BrandEntranceHolder) {
                mBrandEntranceHolder = (BrandEntranceHolder)holder;
                mBrandEntranceHolder.setTabName(String.valueOf(mIid));
                mBrandEntranceHolder.setSource("bd/product/detail");
                ((BrandEntranceHolder) holder).bind(dynamicNonStatic.mPdtBrandEntranceInfo);
                if (((BrandEntranceHolder) holder).getExposureRunnable() != null) {
                    mPauseHook.add(((BrandEntranceHolder) holder).getExposureRunnable());
                }
            }

            if (holder instanceof PdtBrandAdHolder) {
                // Times are in seconds and both windows are exclusive at each end; a running
                // brand-super window wins over the promotion atmosphere ad.
                long time = System.currentTimeMillis() / 1000;
                boolean isBrandSuper  = dynamicNonStatic.mPdtBrandEntranceInfo != null && dynamicNonStatic.mPdtBrandEntranceInfo.mBrandSuper != null
                        && time > dynamicNonStatic.mPdtBrandEntranceInfo.mBrandSuper.begin && time < dynamicNonStatic.mPdtBrandEntranceInfo.mBrandSuper.end;
                boolean isPromotionAtmosphereAd = dynamicNonStatic.mPromotionAtmosphereAd != null
                        && time > dynamicNonStatic.mPromotionAtmosphereAd.begin && time < dynamicNonStatic.mPromotionAtmosphereAd.end;
                if (isBrandSuper) {
                    ((PdtBrandAdHolder) holder).bind(dynamicNonStatic.mPdtBrandEntranceInfo);
                } else if (isPromotionAtmosphereAd) {
                    ((PdtBrandAdHolder) holder).bind(dynamicNonStatic.mPromotionAtmosphereAd);
                }
                if (((PdtBrandAdHolder) holder).getExposureRunnable() != null) {
                    mPauseHook.add(((PdtBrandAdHolder) holder).getExposureRunnable());
                }
            }

            // 贝店分期
            if (holder instanceof BeiStagingHolder) {
                if (dynamicNonStatic != null && dynamicNonStatic.mTags != null
                        && dynamicNonStatic.mTags.mLoadTag != null) {
                    ((BeiStagingHolder) holder).bind(dynamicNonStatic.mTags.mLoadTag, this);
                    Map<String, Object> map = new HashMap<>();
                    map.put("router", "bd/product/detail");
                    map.put("e_name", "贝店商详页-贝分期入口曝光" );
                    EventTracker.getInstance().sendEvent("float_start", map);
                } else {
                    ((BeiStagingHolder) holder).hide();
                }
            }
        }

        updatePrice(mSku.price, mSku.regionPrice, mSku);
        updateUIByTime(mSku.mBeginTime, mSku.mEndTime);
        mPdtPriceLabelInfo = mSku.priceLabel;
        updatePriceLabelIcon(mSku.mBeginTime, mSku.mEndTime);
        updateDynamicBottomButtons();

        // 利益视图初始化
        pdtFloatViewHelper = new FloatViewManager();
        pdtFloatViewHelper.init(getActivity(), mIid + "", mHeaderView, mIvFloatView, mPdtDetailDynamicInfo);

        updateBottomInfo(mSku);
        mBottomBuyerProcessor.updateSkuInfo(mSku);
        handleIfCanPreAddCart(dynamicNonStatic.mCanPreAddCart);
        mBottomBuyerProcessor.showBuyingReminder(dynamicNonStatic.mCanPreAddCart);
        updateBottomTxt(dynamicNonStatic.mCommissionInfo);
        mBottomBuyerProcessor.updateCommissionButtons(dynamicNonStatic.mCommissionInfo);

        // 更新活动banner数据
        mPromotionBannerHelper.bindPromotions(mPdtDetailDynamicInfo.promotionsModelList);

        // Sellers see the collection state on the seller button; other users see it through the
        // buyer bottom bar.
        if (BdLoginState.isBdOrLoggedOut() && !isShemoreV0Yx()) {
            // 更新 收藏状态
            notifyState(mPdtDetailDynamicInfo.mIsFavor);
        } else {
            mBottomBuyerProcessor.setCollected(mPdtDetailDynamicInfo.mIsFavor);
        }
    }

    // 若商品可以预加购，显示提醒UI
    private void handleIfCanPreAddCart(boolean canPreAddCart) {
        mCanPreAddCart = canPreAddCart;
        if (BdLoginState.isBdOrLoggedOut()) {
            mTvNotBegin.setOnClickListener(onClickListener);
            if (mTvNotBegin.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mTvNotBegin.getText().toString())) {
                String btnDesc = (mPdtDetailDynamicInfo != null && mPdtDetailDynamicInfo.mToolBarInfo != null
                        && mPdtDetailDynamicInfo.mToolBarInfo.mEnable
                        && !TextUtils.isEmpty(mPdtDetailDynamicInfo.mToolBarInfo.mNotBeginBtnText))
                        ? mPdtDetailDynamicInfo.mToolBarInfo.mNotBeginBtnText :
                        (isSecKill || mHideAddCart) ? String.format("%s%s", mTvNotBegin.getText().toString(), IS_SECSKILL_ADD_CART_BTN_SUFFIX)
                                : String.format("%s%s", mTvNotBegin.getText().toString(), CAN_PRE_ADD_CART_BTN_SUFFIX);
                checkRemindStatus();
                mTvNotBegin.setText(btnDesc);
                mBuyingReminderSeller.setVisibility(View.VISIBLE);
                mBuyingReminderSeller.setOnClickListener(onClickListener);
            }
        }
    }

    // 添加或删除开抢提醒
    private void addLocalBuyingReminder() {
        if (!mBuyingReminderSeller.isSelected()) {
            BeidianItemNotificationGetRequest remindReq = new BeidianItemNotificationGetRequest();
            remindReq.setIid(mPdtDetail.iid);
            remindReq.setStatus("order");
            remindReq.setType("product");
            remindReq.setRequestListener(new ApiRequestListener() {
                @Override
                public void onSuccess(Object model) {
                    handleAddRemindResult((BeidianItemNotificationGetModel) model);
                }

                @Override
                public void onError(Exception e) {
                    DToast.showToast(getActivity(), "添加提醒设置失败！");
                }

                @Override
                public void onComplete() {

                }

                private void handleAddRemindResult(BeidianItemNotificationGetModel model) {
                    if (model != null && model.getSuccess()) {
                        doActionAfterSetRemind("add");
                        mBottomBuyerProcessor.onRemindAction("add");
                        DToast.showToast(getActivity(),"添加提醒设置成功！");
                        // 检查通知是否打开
                        if (model.getData() != null && !NotificationSettingsHelper
                                .isNotificationEnabled(AppGlobals.getApplication())) {
                            OpenNotifyDialog.Companion.newInstance()
                                    .show(((BaseActivity) getActivity()).getSupportFragmentManager(), model.getData().getTop(),
                                            model.getData().getFoot(), model.getData().getIcon());
                        }

                    } else {
                        DToast.showToast(getActivity(), "添加提醒设置失败！");
                    }
                }
            });
            addRequestToQueue(remindReq);
        } else {
            BeidianItemNotificationGetRequest remindReq = new BeidianItemNotificationGetRequest();
            remindReq.setIid(mPdtDetail.iid);
            remindReq.setStatus("delete");
            remindReq.setType("product");
            remindReq.setRequestListener(new ApiRequestListener() {
                @Override
                public void onSuccess(Object model) {
                    handleDeleteRemindResult((BeidianItemNotificationGetModel) model);
                }

                @Override
                public void onError(Exception e) {
                    DToast.showToast(getActivity(), "删除提醒设置失败！");
                }

                @Override
                public void onComplete() {

                }

                private void handleDeleteRemindResult(BeidianItemNotificationGetModel model) {
                    if (model != null && model.getSuccess()) {
                        doActionAfterSetRemind("delete");
                        mBottomBuyerProcessor.onRemindAction("delete");
                        DToast.showToast(getActivity(),"删除提醒设置成功！");
                    } else {
                        DToast.showToast(getActivity(), "删除提醒设置失败！");
                    }
                }
            });
            addRequestToQueue(remindReq);
        }
    }

    /**
     * The server's subscribe flag sets both the seller reminder button and the buyer bar's
     * reminder.
     */
    private void checkRemindStatus() {
        boolean isRemind = false;
        if (mPdtDetailDynamicInfo != null && mPdtDetailDynamicInfo.subscribe) {
            isRemind = true;
        }
        updateRemindStatus(isRemind);
        mBottomBuyerProcessor.setRemindSelected(isRemind);
    }

    /**
     * Only the selected state changes the label; unselecting leaves the current text.
     */
    private void updateRemindStatus(boolean isRemind) {
        if (isRemind) {
            mBuyingReminderSeller.setSelected(true);
            tvReminderSerller.setText("已设置提醒");
        } else {
            mBuyingReminderSeller.setSelected(false);
        }
    }

    /**
     * Updates the seller reminder button and sends a tracking event named after the action; an
     * unknown type sends an empty event name.
     */
    private void doActionAfterSetRemind(String type) {
        String eventName = "";
        Map<String, Object> params = new HashMap<>();
        params.put("iid", mPdtDetail.iid);
        params.put("router", "bd/product/detail");
        switch (type) {
            case "add":
                eventName = "APP商详_设置开抢提醒";
                mBuyingReminderSeller.setSelected(true);
                tvReminderSerller.setText("已设置提醒");
                break;
            case "delete":
                eventName = "APP商详_取消开抢提醒";
                mBuyingReminderSeller.setSelected(false);
                tvReminderSerller.setText("开抢提醒");
                break;
        }
        analyse(PdtDetailFragment.this, eventName, params);
    }

    // 更新底部栏文案 赚 省
    private void updateBottomTxt(CommissionModel model) {
        if (model == null) {
            mTvSellTxt.setVisibility(View.GONE);
            mTvBuyTxt.setVisibility(View.GONE);
        } else {
            mTvSellTxt.setVisibility(View.VISIBLE);
            mTvBuyTxt.setVisibility(View.VISIBLE);
            mTvSellTxt.setText("赚" + BdUtils.buildYuanSpan(model.mValue, DP_12));
            if (mPdtDetailDynamicInfo != null && mPdtDetailDynamicInfo.specialItemType != PRESELL_TYPE) {
                mTvBuyTxt.setText("省" + BdUtils.buildYuanSpan(model.mValue, DP_12));
            }
        }
    }

    /**
     * Sellers who are not on a V0Yx item get the seller decision table; everyone else gets the
     * buyer bar, whose height is passed to the host to size the comment list.
     */
    private void updateBtnVisibleByTime(long begin, long end) {
        if (BdLoginState.isBdOrLoggedOut() && !isShemoreV0Yx()) {
            updateSellerBtnVisibleByTime(begin, end);
        } else {
            mBottomBuyerProcessor.updateButtonsState(begin, end);
            if (getActivity() instanceof PdtDetailActivity) {
                int bottomHeight = mContainerBottomBtns.getHeight();
                ((PdtDetailActivity) getActivity()).setCommentListHeight(bottomHeight);
            }
        }
    }

    // 移除猜你喜欢Holder
    private void removeGuessYouLikeHolder() {
        if (mHeaderView == null) {
            return;
        }
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof GuessYouLikeHolder) {
                mHeaderView.removeView(((GuessYouLikeHolder) holder).getView());
            }
        }
        mGuessYouLikeHolder = null;
    }

    // 更新底部栏按钮状态
    private void updateSellerBtnVisibleByTime(long begin, long end) {

        if (mPdtDetailDynamicInfo != null && mPdtDetailDynamicInfo.mShowShareBtn) {
            doShareTypeButton();
            return;
        }

        if (DateUtils2.isAfterNow(begin)) {
            mContainerSellerKefu.setVisibility(View.GONE);
            mContainerAddToCart.setVisibility(View.GONE);
            mLlBuy.setVisibility(View.GONE);
            mLlSell.setVisibility(View.GONE);
            mTvNotBegin.setVisibility(View.VISIBLE);
            mTvNotBegin.setText(String.format("%s开抢", BdUtils.formatTimeLabel(begin)));
            mTvSellOut.setVisibility(View.GONE);
        } else {
            mTvNotBegin.setVisibility(View.GONE);
            if (mPdtDetail != null && mPdtDetail.stock <= 0) {
                mTvSellOut.setVisibility(View.VISIBLE);
                mTvSellOut.setText("求补货");
                mTvSellOut.setOnClickListener(onClickListener);
                mLlBuy.setVisibility(View.GONE);
                mLlSell.setVisibility(View.GONE);
                mContainerAddToCart.setVisibility(View.GONE);
                mContainerSellerKefu.setVisibility(View.VISIBLE);
            } else {

                if (DateUtils2.isAfterNow(end)) {
                    mTvSellOut.setVisibility(View.GONE);
                    mLlBuy.setVisibility(View.VISIBLE);
                    mLlSell.setVisibility(View.VISIBLE);
                    mTvBuy.setText("买");
                    mLlBuy.setBackgroundResource(R.color.text_black);
                    if (mPdtDetailDynamicInfo != null && mPdtDetailDynamicInfo.isShemoreV0) {
                        mLlSell.setVisibility(View.GONE);
                        mTvBuy.setText("立即购买");
                        mLlBuy.setBackgroundResource(R.color.colorAccent);
                    }

                    if (mHideAddCart) {
                        mContainerAddToCart.setVisibility(View.GONE);
                    } else {
                        mContainerAddToCart.setVisibility(View.VISIBLE);
                        mContainerSellerKefu.setVisibility(View.VISIBLE);

                        String sellText = (mPdtDetailDynamicInfo != null && mPdtDetailDynamicInfo.mToolBarInfo != null
                                && mPdtDetailDynamicInfo.mToolBarInfo.mEnable
                                && !TextUtils.isEmpty(mPdtDetailDynamicInfo.mToolBarInfo.mSellBtnText))
                                ? mPdtDetailDynamicInfo.mToolBarInfo.mSellBtnText :
                                 "卖";
                        mTvSell.setText(sellText);
                    }
                } else {
                    mTvSellOut.setVisibility(View.VISIBLE);
                    mTvSellOut.setText("已结束");
                    mTvSellOut.setOnClickListener(null);
                    mLlBuy.setVisibility(View.GONE);
                    mLlSell.setVisibility(View.GONE);
                    mContainerAddToCart.setVisibility(View.GONE);
                    mContainerSellerKefu.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows only customer service and the share button. When the share type is SHARE_TYPE_BUY the
     * button opens the SKU dialog, otherwise it shares and sends a tracking event.
     */
    private void doShareTypeButton() {
        mContainerAddToCart.setVisibility(View.GONE);
        mLlBuy.setVisibility(View.GONE);
        mLlSell.setVisibility(View.GONE);
        mTvNotBegin.setVisibility(View.GONE);
        mContainerSellerKefu.setVisibility(View.VISIBLE);
        mTvSellerShare.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mPdtDetailDynamicInfo.mShoperShareBtnDesc)) {
            mTvSellerShare.setText(mPdtDetailDynamicInfo.mShoperShareBtnDesc );
        }

        mTvSellerShare.setOnClickListener(view -> {
            if (TextUtils.equals(SHARE_TYPE_BUY, mPdtDetailDynamicInfo.mShareButtonType)) {
                sellerBuy();
            } else {
                showShareDialog();
                Map<String, Object> params = new HashMap<>();
                params.put("router", "bd/product/detail");
                params.put("item_id", mPdtDetail.iid);
                analyse(this, "新人专享商品详情页_分享赚5贝币按钮点击", params);
            }
        });
    }


    /**
     * The AddressChangedEvent's address id is taken as the new one, and the whole page reloads for it.
     */
    public void onEventMainThread(AddressChangedEvent v) {
        if (v == null) {
            return;
        }
        mAddressId = v.addressId;
        fullRefreshPage();
    }


    /**
     * Cancels outstanding requests first so answers for the old address or iid cannot land after
     * the new ones. The iid is then posted as a PdtDetailReloadEvent before the detail is requested again.
     */
    private void fullRefreshPage() {
        mPresenter.cancelRequests();
        showLoadingDialog();
        EventBus.getDefault().post(new PdtDetailReloadEvent(mIid));
        request();
    }

    /**
     * Handles the SKU answer. Off-sale items cancel requests, clear the header, rebuild the base
     * views and show the off-shelf empty state. If the SKU or its address names another item, the
     * page reloads for that iid. Otherwise the stock is marked as loaded, the SKU, address and
     * ship holders are filled, the detail is updated from the SKU and related items are requested.
     */
    @Override
    public void updateSKU(BdSku sku) {
        mSku = sku;
        if (!TextUtils.isEmpty(sku.mIdTransferToast)) {
            DToast.showToast(getActivity(), sku.mIdTransferToast);
        }
        if (!isProductOnSale(sku.mStatus)) {
            mPresenter.cancelRequests();
            if (mHeaderView != null) {
                mHeaderView.removeAllViews();
            }
            initView();

            PdtDetail.Hint hint = new PdtDetail.Hint();
            hint.title = OFF_SHELF_HINT_TITLE;
            hint.subtitle = OFF_SHELF_HINT_SUB_TITLE;
            onError(OFF_SHELF_MSG, hint);
            return;
        }
        showFullScreen = true;
        if (mSku.mAddressInfo != null) {
            mAddressId = mSku.mAddressInfo.mAddrId;
        } else {
            mAddressId = 0;
        }

        if (mSku.mIId > 0 && mIid > 0 && (mSku.mIId != mIid || isAddressIidDifferent(mSku.mAddressInfo))) {
            // The SKU's iid wins when it differs; otherwise the address iid is used. Example: mIid
            // 100, SKU 100, address 200 gives mIid 200 and a full reload.
            mIid = mSku.mIId != mIid ? mSku.mIId : mSku.mAddressInfo.mIid;
            fullRefreshPage();
            return;
        }

        isStockGet = true;

        getSKUHolder().setSourceTag(mOrderSource);
        getSKUHolder().setExtraInfo(mSceneSource);

        getSKUHolder().markSkuLoaded();
        getSKUHolder().setEarnSaveViews(mTvSellTxt, mTvBuyTxt);
        getAddressHolder().bind(mSku.mAddressInfo);
        getShemoreHolder().bind(sku.mShemoreShip);

        mShareInfo = sku.shareInfo;

        if (mPdtDetail != null) {
            mPdtDetail.mGmtBegin = sku.mBeginTime;
            mPdtDetail.mGmtEnd = sku.mEndTime;
            mPdtDetail.sku = sku;
            if (sku.mRawStock != null) {
                mPdtDetail.stock = sku.getStock();
            }
            mPdtDetail.mRawThumbnail = sku.mImags;
            mPdtDetail.stockText = sku.stockText;
        }
        updateStockText(sku.stockText);

        updateBottomInfo(sku);
        mBottomBuyerProcessor.updateSkuInfo(sku);

        // Sold-out items pause the bubble toast.
        if (mPdtDetail.stock <= 0) {
            stopPdtDetailToast();
        }

        getSKUHolder().updateSku(sku);

        // 更新工厂直供iid
        if (getFactorySupplyHolder() != null) {
            getFactorySupplyHolder().setItemId(mSku.mIId);
        }
        // Factory outlet items ask for related items from a dedicated source; other items pass "".
        mPresenter.loadRelatedItems(mPdtDetail.iid, false,
                mPdtDetail.mIsFactoryOutlet ? "app_beidian_item_detail_factory_outlet" : "");

        dismissLoadingDialog();
    }

    /**
     * An address iid of 0 means the address names no item, so it never triggers a reload.
     */
    private boolean isAddressIidDifferent(BdSku.AddressInfo addressInfo) {
        return addressInfo != null && addressInfo.mIid != 0 && mIid != addressInfo.mIid;
    }

    /**
     * Only in seller mode: a presell pay button replaces the buy label and its sub-text.
     */
    private void updateBottomInfo(BdSku sku) {
        if (sku.presellInfo != null && sku.presellInfo.mPayButton != null && BdLoginState.isBdOrLoggedOut()) {
            mTvBuy.setText(sku.presellInfo.mPayButton.title);
            mTvBuyTxt.setText(sku.presellInfo.mPayButton.text);
        }
    }

    /**
     * The tag mirrors the collected state so the next requestCollection sends the right toggle.
     */
    private void notifyState(boolean isCollected) {
        if (isCollected) {
            mContainerCollection.setTag(true);
            mTvCollection.setText("已收藏");
            mTvCollection.setTextColor(getResources().getColor(R.color.colorAccent));
            mTvCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bd_ic_collection_sel, 0, 0);
        } else {
            mContainerCollection.setTag(false);
            mTvCollection.setText("收藏");
            mTvCollection.setTextColor(getResources().getColor(R.color.text_black));
            mTvCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bd_ic_collection_nor, 0, 0);
        }
    }

    @Override
    public String getRedPackage() {
        // Returns "" when the argument is absent.
        return getArguments().getString("product_detail_type", "");

    }

    @Override
    public void notifyCollectionStatus(CollectionProductModel CollectionResult) {

        notifyState(CollectionResult.isFavorAdd);

        DToast.showToast(getActivity(), CollectionResult.mMessage);
    }


    @Override
    public void onDetailExtraDataReady(ItemDetailExtraData itemDetailExtraData) {
        // The live entrance is shown only when the extra data carries live info.
        if (itemDetailExtraData.getLiveInfo() != null) {
            mPdtLiveEntranceView.setData(mIid, itemDetailExtraData.getLiveInfo());
            mPdtLiveEntranceView.setVisibility(View.VISIBLE);
        } else {
            mPdtLiveEntranceView.setVisibility(View.GONE);
        }
    }

    @Override
    //进行素材内容绑定
    public void onDetailMaterialReady(PdtMaterialListResult result) {
        if (result != null && result.items != null && result.items.size() > 0) {
            for (Holder holder : mFactory.getHolders()) {
                if (holder instanceof DetailMaterialHolder) {
                    ((DetailMaterialHolder) holder).setItemId(mIid);
                    mDetailMaterialHolder = ((DetailMaterialHolder) holder);
                    ((DetailMaterialHolder) holder).bind(result);
                }
            }
        } else {
            removeMaterialHolder();
        }
    }

    private void removeMaterialHolder() {
        if (mHeaderView == null) {
            return;
        }
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof DetailMaterialHolder) {
                mHeaderView.removeView(((DetailMaterialHolder) holder).getRootView());
            }
        }
    }

    /**
     * Opens a new detail page only when both ids are positive and differ, then finishes this
     * activity.
     */
    private void handleIfStartNewPdtDetailActivity(int iid) {
        if (iid > 0 && mIid > 0 && iid != mIid) {
            HBRouter.open(getActivity(),
                    String.format("%s?iid=%d", BdUtils.buildSchemeUrl("bd/product/detail"), iid));
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onRecommendListSuccess(RecomListRequsetModel result) {
        // With no recommendations the empty view fills the screen again and the recommend section
        // hides; with items it shrinks to 100dp after a hint or 260dp otherwise, and the adapter's
        // list is replaced.
        if(result == null || result.mRecomItemModels == null || result.mRecomItemModels.isEmpty()){
            mEmptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.getStatusBarHeight(getActivity()) - DisplayUtils.getTitleBarHeight(getActivity())));
            mRlRecommend.setVisibility(View.GONE);
        }else {
            if (mHint != null) {
                mEmptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(100)));
            } else {
                mEmptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(260)));
            }
            mRlRecommend.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(result.title)) {
                mTvRecommendTitle.setText(result.title);
            }
            mRecommendAdapter.clear();
            mRecommendAdapter.getData().addAll(result.mRecomItemModels);
            mRecommendAdapter.notifyDataSetChanged();

        }

    }

    // 该方法不要删除
    @Override
    public void addToObm() {
        getSKUHolder().showSkuDialog(true, true, false, mHideAddCart, mAddressId);
    }

    /**
     * The presenter adds the chosen SKU and quantity to the purchase list; the result comes back
     * through updateShemoreProduct.
     */
    public void onEventMainThread(AddToObmEvent quantity) {
        mPresenter.addToObm(quantity.getSkuId(), quantity.getNum());
    }

    @Override
    public void updateShemoreProduct(boolean isSuccessed) {
        // On success the SKU dialog closes and the go-to-cart box animates in.
        if (isSuccessed) {
            getSKUHolder().dismissSkuDialog();
            showAddCartAnimation();
        } else {
            DToast.showToast(getContext(), "添加采购单失败");
        }
    }

    @Override
    public void goToCustomerService() {
        gotoKefu();
    }

    /**
     * Guarantee tags go to the first price holder of either kind.
     */
    @Override
    public void updateGJP(GuaranteeServiceInfo info, ArrayList<ServiceExtBean> serviceExts) {
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof PriceInfoHolder) {
                ((PriceInfoHolder) holder).addGuaranteeTags(info, serviceExts);
                break;
            } else if (holder instanceof PriceInfoBuyerHolder) {
                ((PriceInfoBuyerHolder) holder).bindGuarantee(info, serviceExts);
                break;
            }
        }
    }

    /**
     * Refreshes everything that depends on the start and end times: the gallery countdown belt,
     * the bottom buttons and the price colours.
     */
    private void updateUIByTime(long begin, long end) {
        updateCountDownTimer(begin, end);
        updateBtnVisibleByTime(begin, end);
        updatePriceInfoState(begin);
    }

    /**
     * initCountDownTimerPre sets the belt once on entry, and this version updates it; both stop at
     * the first gallery holder.
     */
    private void updateCountDownTimer(long begin, long end) {
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof ImageGalleryHolder) {
                ((ImageGalleryHolder) holder).updateBeltDynamic(begin, end);
                break;
            }
        }
    }

    //进入页面时根据活动开始结束时间初始化倒计时
    private void initCountDownTimerPre(long begin, long end) {
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof ImageGalleryHolder) {
                ((ImageGalleryHolder) holder).initBeltStatic(begin, end);
                break;
            }
        }
    }

    /**
     * Text passed in through the arguments wins over the SKU's; only the first
     * IPriceInfoHoldListener holder is updated.
     */
    private void updateStockText(String stockText) {
        if (!TextUtils.isEmpty(mStockLeftDesc)) {
            stockText = mStockLeftDesc;
        }
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof IPriceInfoHoldListener) {
                ((IPriceInfoHoldListener) holder).updatePriceText(stockText);
                break;
            }
        }
    }

    /**
     * The price goes to the first price holder of either kind, which is the one inserted at
     * PRICE_INSERT_INDEX.
     */
    private void updatePrice(int price, String pricePrefix, BdSku sk) {
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof PriceInfoHolder) {
                ((PriceInfoHolder) holder).updatePriceArea(price, pricePrefix, sk);
                break;
            } else if (holder instanceof PriceInfoBuyerHolder) {
                ((PriceInfoBuyerHolder) holder).bindSkuInfo(price, pricePrefix, sk, getContext());
                break;
            }
        }
    }

    private void updatePriceLabelIcon(long begin, long end) {
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof PriceInfoHolder) {
                ((PriceInfoHolder) holder).updatePriceIcon(getContext(), mPdtPriceLabelInfo, begin);
                break;
            } else if (holder instanceof PriceInfoBuyerHolder) {
                ((PriceInfoBuyerHolder) holder).bindPriceIcons(getContext(), mPdtPriceLabelInfo, begin);
                break;
            }
        }
    }

    private void updatePriceInfoState(long begin) {
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof PriceInfoHolder) {
                ((PriceInfoHolder) holder).updateTextColor(begin);
                break;
            } else if (holder instanceof PriceInfoBuyerHolder) {
                ((PriceInfoBuyerHolder) holder).updateFightState(begin);
                break;
            }
        }
    }

    /**
     * Returns null when the list has no SkuSelectHolder; callers use the result directly, so they
     * rely on the detail containing one.
     */
    public SkuSelectHolder getSKUHolder() {
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof SkuSelectHolder) {
                return (SkuSelectHolder) holder;
            }
        }
        return null;
    }

    public AddressHolder getAddressHolder() {
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof AddressHolder) {
                return (AddressHolder) holder;
            }
        }
        return null;
    }

    public ShemoreShipHolder getShemoreHolder() {
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof ShemoreShipHolder) {
                return (ShemoreShipHolder) holder;
            }
        }
        return null;
    }

    private FactorySupplyHolder getFactorySupplyHolder() {
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof FactorySupplyHolder) {
                return (FactorySupplyHolder) holder;
            }
        }
        return null;
    }

    private BrandEntranceHolder mBrandEntranceHolder;
    private BdSku mSku;
    private EmptyView mEmptyView;
    private DetailMaterialHolder mDetailMaterialHolder;
    private PdtDetailAdapter pdtDetailAdapter;
    private LinearLayout mHeaderView;
    private ParallaxViewPager mDefaultImgViewPager;
    private FrameLayout mGalleryVideoArea;
    private BottomBarListener mBottomBarListener;
    @BindView(R2.id.rv_detail)
    RecyclerView mRecyclerViewDetail;
    private PdtDetailBottomBarBuyer mBottomBuyerProcessor;

    @BindView(2131429705)
    TextView mTvAddCartDesc;

    @BindView(R2.id.iv_float_view)
    ImageView mIvFloatView;
    private FloatViewManager pdtFloatViewHelper;

    /**
     * Shows the loading state on the empty view and sets the address channel before the detail is
     * requested, so the request carries the current address.
     */
    private void request() {
        mEmptyView.resetAsFetching();
        mPresenter.setChannel(mAddressId);
        mPresenter.loadDetail(mIid, mFromSource);
    }

    /**
     * Releases holders, pending requests, handler messages, video and the EventBus registration
     * before the base class tears the view down.
     */
    @Override
    public void onDestroyView() {
        mFactory.clearHolders();
        mPresenter.cancelRequests();
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoModule != null)  mVideoModule.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * 分享
     */
    public void showShareDialog() {
        if (mPdtDetailDynamicInfo != null && mPdtDetailDynamicInfo.specialItemType == RED_COUPON_CAN_NOT_SHARE) {
            DToast.showToast(getContext(), "该商品不可分享！");
            return;
        }
        if (mShareNewInfo == null) {
            return;
        }
        ShareDialog2 shareDialog = new ShareDialog2(getActivity(), mShareNewInfo, new ShareClickListener() {
            @Override
            public void onPlatformClick(SharePlatform sharePlatform) {
                ShareUtils.shareTo(getActivity(), sharePlatform);
                completeTaskIfNeed(sharePlatform);
            }
        });
        shareDialog.show();
    }

    private String mBizType;
    private ShareNewInfo mShareNewInfo;

    /**
     * Completes the task only when setBizType supplied a biz type, the platform is "weixin" and
     * WeChat is installed.
     */
    public void completeTaskIfNeed(SharePlatform sharePlatform) {
        if (!TextUtils.isEmpty(mBizType) && sharePlatform != null && "weixin".equals(sharePlatform.platform) && BdUtils.isWeChatInstalled()) {
            BeidianOrchardTaskCompleteRequest request = new BeidianOrchardTaskCompleteRequest();
            request.setBizType(mBizType);
            addRequestToQueue(request);
        }
    }

    public void showServiceContentDialog() {
        // Needs the detail's guarantee info; the dialog also shows the guarantee data and service
        // extras kept by the presenter.
        if (mPdtDetail == null || mPdtDetail.mGuaranteeInfo == null) {
            return;
        }
        PdtServiceDialogFragment.getInstance()
                .show(((BaseActivity) getActivity()).getSupportFragmentManager(), mPdtDetail.mGuaranteeInfo,
                        mPresenter.getGjpInfo(), mPresenter.getServiceExts());

    }


    private String mParticipationGroupCode;
    /**
     * Opening unlocks the drawer so it can be swiped closed and switches the host to the rating
     * tab; closing locks it again and switches back.
     */
    private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(@NonNull View drawerView) {
            drawerOpened();
            mCommentDrawerListOpened = true;
        }

        @Override
        public void onDrawerClosed(@NonNull View drawerView) {
            drawerClosed();
            mCommentDrawerListOpened = false;
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    @Override
    public void onExecute(Object object) {
        if (object == null) {
            return;
        }

        if (BdUtils.isActivityDestroyed(getActivity())) {
            return;
        }

        if (object instanceof CountdownFinishedEvent) {
            CountdownFinishedEvent statusCode = (CountdownFinishedEvent) object;

            if (statusCode.getValue() == 1) {
                mPdtDetail.mGmtBegin = DateUtils2.getServerTime(0);
            } else if (statusCode.getValue() == 2) {
                mPdtDetail.mGmtEnd = DateUtils2.getServerTime(1);
            } else if (statusCode.getValue() == 0){
                return;
            }

            updateUIByTime(mPdtDetail.mGmtBegin, mPdtDetail.mGmtEnd);
            updatePriceLabelIcon(mPdtDetail.mGmtBegin, mPdtDetail.mGmtEnd);
        }
    }

    //图片大图切入详情
    @Override
    public void onImageLayerItemClick(int position) {
        if (position == 0 && isVideoAvailable()) {
            mVideoModule.playVideo(mPdtDetail.mVideoUrl);
        } else {
            showPdt();
        }
        mDefaultImgViewPager.setCurrentItem(position, false);
    }

    //点击返回键切入详情
    @Override
    public void onBackBtnClick(int position) {
        showPdt();
        mDefaultImgViewPager.setCurrentItem(position, false);
    }

    //画廊切入图片大图
    @Override
    public void onAdsAdapterItemClick(int position, List<String> imgUrls) {
        // Tapping the video slot plays it; tapping any image opens the large-image layer.
        if (position == 0 && isVideoAvailable()) {
            mVideoModule.playVideo(mPdtDetail.mVideoUrl);
        } else {
            showDisplayImageLayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPdtToast != null && isTop) {
            startPdtDetailToast();
        }
        listenScreenShot();
        toRefreshDynamicIfNeeded();
    }


    @Override
    public void onPause() {
        super.onPause();
        for (Runnable r : mPauseHook) {
            if (r != null) {
                r.run();
            }
        }
        stopPdtDetailToast();
        recommendListShowEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (salePipe != null) {
            salePipe.release();
        }
        if (mScreenShotManager != null) {
            mScreenShotManager.stopListen();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (salePipe == null) {
            return;
        }
        if (!salePipe.isActive()) {
            return;
        }
        if (hidden) {
            salePipe.stop();
        } else {
            salePipe.subscribe(salePipeDataChangedListener);
        }
    }

    /**
     * Refreshes the detail on resume only when the server toolbar is enabled, so its labels can
     * change between visits.
     */
    private void toRefreshDynamicIfNeeded() {
        if (mPdtDetailDynamicInfo == null || mPdtDetailDynamicInfo.mToolBarInfo == null) {
            return;
        }
        if (mPdtDetailDynamicInfo.mToolBarInfo.mEnable && mPresenter != null) {
            mPresenter.refreshDetail(mIid, mFromSource);
        }
    }

    private int lastRecommendMaxPos = 0;
    /**
     * Reports recommended items not yet reported, from lastRecommendMaxPos (raised to the
     * recommend start) up to the last visible position. Example: recommend starts at 20 and
     * position 26 is visible, so items 20 to 25 are sent and the mark moves to 26; scrolling to 30
     * later sends 26 to 29. Ids are joined as "iid|trackData,".
     */
    public void recommendListShowEvent() {
        if (pdtDetailAdapter == null
                || mRecyclerViewDetail == null
                || mRecyclerViewDetail.getChildCount() <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerViewDetail.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int pos = pdtDetailAdapter.getRecommendPosition();

        if (pos <= -1) {
            return;
        }
        ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        int lastItemPos = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();

        if (lastRecommendMaxPos >= lastItemPos) {
            return;
        }

        if (lastRecommendMaxPos < pos) {
            lastRecommendMaxPos = pos;
        }

        if (pdtDetailAdapter.getData() != null && pdtDetailAdapter.getData().size() > 0) {
            StringBuilder sb = new StringBuilder();
            int size = pdtDetailAdapter.getData().size();
            for (int i = lastRecommendMaxPos; i < lastItemPos; i++) {
                if (i >= size) {
                    break;
                }
                if (pdtDetailAdapter.getData().get(i) instanceof RecommendItemInfo) {
                    RecommendItemInfo item = (RecommendItemInfo) pdtDetailAdapter.getData().get(i);
                    sb.append(item.mIid + "|" + item.mItemTrackData + ",");
                }

            }
            lastRecommendMaxPos = lastItemPos;

            Map<String, Object> maps = new HashMap<>();
            maps.put("e_name", "商详_大家都在买_商品曝光");
            maps.put("f_item_id", mIid);
            PageToStringHelpClass pageToStringHelpClass = new PageToStringHelpClass();
            pageToStringHelpClass.ids = sb.toString();
            pageToStringHelpClass.track_data = mPageTrackData;
            List<Object> objects = new ArrayList<>();
            objects.add(pageToStringHelpClass);
            maps.put("list", objects);
            EventTracker.getInstance().sendEvent("list_show", maps);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mPdtToast == null) {
            return;
        }
        if (isVisibleToUser) {
            startPdtDetailToast();
            isTop = true;
        } else {
            stopPdtDetailToast();
            isTop = false;
        }
    }

    private boolean isTop = true;


    /**
     * Enables the top bar fade; updateSKU sets it, onError clears it.
     */
    private boolean showFullScreen = true;



    //进入商品详情显示气泡
    private BubbleToastInfo mPdtToast;

    private void startPdtDetailToast() {
        // Items with no stock keep the bubble paused; reporting is turned off when it resumes.
        if (mPdtDetail.stock > 0) {
            mBubbleToastManager.setReportEnabled(false);
            mBubbleToastManager.resume();
        }
    }

    private void stopPdtDetailToast() {
        mBubbleToastManager.pause();
    }

    /**
     * Anchors the bubble under the host top bar and hides it while the gallery is visible for
     * friend toasts; the cast assumes the host is PdtDetailActivity.
     */
    private void showPdtDetailToast() {
        if (mPdtToast != null && getActivity() != null) {
            mBubbleToastManager.show(mPdtToast, ((PdtDetailActivity) getActivity()).getTopbar());
        }
        if(checkDefaultImgViewPagerIsVisible() && mPdtToastModel.mShowFriendToast == 1) {
            mBubbleToastManager.setVisibility(View.INVISIBLE);
        }
    }

    public void finishPdtDetailToast() {
        mBubbleToastManager.release();
    }

    @Override
    public void execute() {
        if (mVideoModule == null) {
            return;
        }

        if (NetworkUtils.isWifiConnected(AppGlobals.getApplication())) {
            mVideoModule.downloadVideo();
        } else if (NetworkUtils.isMobileConnected(AppGlobals.getApplication())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            AlertDialog dialog = builder
                    .setTitle("温馨提示")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mVideoModule != null) {
                                mVideoModule.downloadVideo();
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setMessage("当前为蜂窝网络，确定下载视频吗？").create();
            dialog.show();
        } else {
            DToast.showToast(getContext(), "请检查网络连接");
        }
    }

    @Override
    public void showDenied() {
        PermissionsHelper.showPermissionDialog(getActivity(), R.string.string_permission_external_storage);
    }

    @Override
    public void showNeverAsk() {
        PermissionsHelper.showPermissionDialog(getActivity(), R.string.string_permission_external_storage);
    }

    @Override
    public void updateCouponListInfo(PdtDetailCouponListInfo couponListInfo) {
        if (couponListInfo != null && couponListInfo.mCouponList != null && !couponListInfo.mCouponList.isEmpty()) {
            if (couponListDialog != null) {
                couponListDialog.dismiss();
                couponListDialog = null;
            }
            couponListDialog = new CommonCouponListDialog(getActivity()).initView();
            couponListDialog.setPdtId(mIid);
            couponListDialog.show();
            couponListDialog.setCoupons(couponListInfo.mCouponList);
        }
    }

    // toast 显示
    @Override
    public void showPdtToast(final PdtToastModel pdtToastModel) {
        this.mPdtToastModel = pdtToastModel;
        for (Holder holder: mFactory.getHolders()) {
            if (holder instanceof ImageGalleryHolder) {
                if (mPdtToastModel.mShowFriendToast == 1 || mPdtToastModel.mShowMemberCouponToast == 1) {
                    mCommunityToastContainer = ((ImageGalleryHolder) holder).getCommunityToastContainer();
                    if (mPdtToastModel.mShowMemberCouponToast == 1) {
                        ((ImageGalleryHolder)holder).showToast(pdtToastModel.mMemberCouponSendToast, mVideoModule.hasStarted());
                    } else {
                        PdtToastModel.CommunityFriendToast model = pdtToastModel.mCommuntyFriendToast;
                        if (mPdtToastModel.mOverseaToast != null) {
                            ((ImageGalleryHolder)holder).bindOverseaIcon(mPdtToastModel.mOverseaToast);
                        } else {
                            ((ImageGalleryHolder)holder).showToast(model, mVideoModule.hasStarted());
                        }
                    }
                } else if (mPdtToastModel.mOverseaToast != null){
                    ((ImageGalleryHolder)holder).bindOverseaIcon(mPdtToastModel.mOverseaToast);
                }
            }
        }

        if (pdtToastModel.pdtToastInfo != null) {
            mPdtToast = pdtToastModel.pdtToastInfo.formatToBubbleToastInfo();
        }
        if (pdtToastModel.mShowBubbleFirstInfo != null) {
            canShow = !TextUtils.isEmpty(pdtToastModel.mShowBubbleFirstInfo.text);
        }
        showPdtDetailToast();
        hasShow = false;

        showBubble();

        mPromotionBannerHelper.setToastModel(mPdtToastModel);
    }

    //标签
    @Override
    public void updateRatingListInfo(PdtMaterialListResult result) {
        for (Holder holder : mFactory.getHolders()) {
            if (holder instanceof RatingEntranceHolder) {
                ((RatingEntranceHolder) holder).setItemId(mPdtDetail.iid);
                ((RatingEntranceHolder) holder).bind(result);
                ((RatingEntranceHolder) holder).setListPageListener(new RatingEntranceHolder.OnRatingListPageListener() {
                    @Override
                    public void onListPageOpen(Bundle bundle) {
                        addCommentPageView(bundle);
                    }
                });
                break;
            }
        }

    }

    //点击评论列表页面
    private Fragment mPdtCommentListFragment;
    /**
     * Reuses the comment fragment found by the "comment" tag, resuming it with the new tag id;
     * otherwise creates it in the right drawer. The drawer opens in code even though it is locked
     * closed.
     */
    public void addCommentPageView(Bundle bundle) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        mPdtCommentListFragment = manager.findFragmentByTag("comment");
        if (mPdtCommentListFragment == null) {
            mPdtCommentListFragment = new PdtCommentListFragment();
            mPdtCommentListFragment.setArguments(bundle);
            ((PdtCommentListFragment) mPdtCommentListFragment).setDisplayImageLayerContainer(mFlContainer);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.right_drawer, mPdtCommentListFragment, "comment");
            transaction.commitAllowingStateLoss();
        } else {
            ((PdtCommentListFragment) mPdtCommentListFragment).resume(bundle.getString("tag_id"));
        }
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    private void drawerOpened() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        if (getActivity() instanceof PdtDetailActivity) {
            ((PdtDetailActivity) getActivity()).showRatingPage();
        }
    }

    private void drawerClosed() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (getActivity() instanceof PdtDetailActivity) {
            ((PdtDetailActivity) getActivity()).showProductPage();
        }
    }

    public void removeCommentPageView() {
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    public PdtCommentListFragment getCommentFragment() {
        if (mPdtCommentListFragment instanceof PdtCommentListFragment) {
            return (PdtCommentListFragment) mPdtCommentListFragment;
        }
        return null;
    }

    @BindView(R2.id.tv_buying_reminder_seller)
    TextView tvReminderSerller;

    private RecomListRequsetModel mRecomListRequsetModel;

    @Override
    public void setGuessYouLikeInfo(RecomListRequsetModel recomListRequsetModel) {
        mRecomListRequsetModel = recomListRequsetModel;
        mRecomListRequsetModel.iid = mPdtDetail.iid;
        if (mPdtDetail != null && mPdtDetail.stock <= 0) {
            // 售罄且已开售时展示底部推荐
            if (!DateUtils2.isAfterNow(mPdtDetail.mGmtBegin)) {
                mLlRecommend.setVisibility(View.VISIBLE);
                if (recomListRequsetModel.mRecomItemModels != null
                        && recomListRequsetModel.mRecomItemModels.size() > 0) {
                    showRecommendDialog();
                }
            }
            removeGuessYouLikeHolder();
            for (Holder holder : mFactory.getHolders()) {
                if (holder instanceof FactorySupplyHolder) {
                    ((FactorySupplyHolder) holder).bind(mRecomListRequsetModel);
                }
            }
        } else {
            for (Holder holder : mFactory.getHolders()) {
                if (holder instanceof GuessYouLikeHolder) {
                    if (recomListRequsetModel.mRecomItemModels != null
                            && recomListRequsetModel.mRecomItemModels.size() > 0) {
                        ((GuessYouLikeHolder) holder).bind(mRecomListRequsetModel);
                        mPauseHook.add(((GuessYouLikeHolder) holder).getExposureTask());
                    } else {
                        removeGuessYouLikeHolder();
                    }
                }
                if (holder instanceof FactorySupplyHolder) {
                    ((FactorySupplyHolder) holder).bind(mRecomListRequsetModel);
                    mPauseHook.add(((FactorySupplyHolder) holder).getExposureTask());
                }
            }
        }
    }

    //点击底部按钮弹出猜你喜欢
    public void showRecommendDialog() {
        if (mPdtRecommendPopupwindow == null) {
            mPdtRecommendPopupwindow = new RecommendPopupWindow(getActivity(), mRecomListRequsetModel);
        }
        if (!mPdtRecommendPopupwindow.isShowing()) {
            int[] location = new int[2];
            mLlRecommend.getLocationInWindow(location);
            int gap = BdUtils.getScreenHeight(getActivity()) - location[1] - mLlRecommend.getBottom();
            mPdtRecommendPopupwindow.showAtLocation(mLlRecommend, Gravity.BOTTOM, 0, gap);
        }
        mPdtRecommendPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handleBottomFloatSaleOutBar();
            }
        });
    }

    /**
     * When the address has no stock, the recommend bar becomes a change-address button that opens
     * the address dialog for the current address.
     */
    private void handleBottomFloatSaleOutBar() {
        final AddressHolder addressHolder = getAddressHolder();
        if (addressHolder != null && addressHolder.isOutOfStock()) {
            mLlRecommend.removeAllViews();
            mLlRecommend.setBackgroundColor(getResources().getColor(R.color.transparent));
            mLlRecommend.setPadding(0,0,0,0);
            View addAddressBtn = getLayoutInflater().inflate(R.layout.layout_pdtdetail_bottom_float_add_address, null);
            mLlRecommend.addView(addAddressBtn, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLlRecommend.setOnClickListener(null);
            addAddressBtn.findViewById(R.id.tv_change_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addressHolder.showAddressDialog(mAddressId);
                }
            });
        }
    }

    private TextView mTvRecommendTitle;
    private RelativeLayout mRlRecommend;
    private RecommendPopupWindow mPdtRecommendPopupwindow;
    @Override
    public void onRecommondListSuccess(RecommondListRequet.RecommondListInfo info) {
        if (pdtDetailAdapter == null ||info == null) {
            return;
        }
        mPageTrackData = info.mPageTrackData;
        pdtDetailAdapter.setTag(mPageTrackData);
        pdtDetailAdapter.add(new PdtDetailAdapter.TitleHolder.TitleData(info.mRecomTitle));
        pdtDetailAdapter.addAll(info.mRecomItems);
    }


    /**
     * Subtracts one for the header, so adapter position 1 is item 0: even items get a 2dp right
     * gap and odd items a 2dp left gap, which splits the gap between the two columns.
     */
    public static class EmptyRecommendGridItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view) - 1;
            if (pos < 0) {
                return;
            }
            if (pos % 2 == 0) {
                outRect.right = DisplayUtils.dp2px(2);
            } else {
                outRect.left = DisplayUtils.dp2px(2);

            }
        }
    }

    private SalePipeDataChangedListener salePipeDataChangedListener = new SalePipeDataChangedListener() {
        // Ignores updates once there is no sale pipe.
        @Override
        public void onDataChanged(@NotNull ArrayList<SalePipeModel> data) {
            if (salePipe == null) {
                return;
            }
            filterModel(data);
        }
    };

    /**
     * Only index 1 opens the coupon dialog for this item and the current user.
     */
    public void onEventMainThread(ShowCouponDialogEvent index) {
        if (index == null) {
            return;
        }

        if (index.getIndex() == 1) {
            CommonCouponListDialogFragment.getInstance().setIid(mIid).setUid(AccountManager.getUser().mUId).show(getFragmentManager(), "common_coupon_dialog_request_data");
        }
    }

    public void onEventMainThread(ShowShareDialogEvent filler) {
        if (filler == null) {
            return;
        }

        showShareDialog();
    }

    public void onEventMainThread(ShowServiceDialogEvent filler) {
        if (filler == null) {
            return;
        }

        showServiceContentDialog();
    }

    public void onEventMainThread(HotPlugModels.DataPayload payload) {
        // Only the "buy_fans_welfare_success" payload refreshes the detail.
        if (payload == null || !TextUtils.equals("buy_fans_welfare_success", payload.title)) {
            return;
        }
        mPresenter.refreshDetail(mIid, mFromSource);
    }

    /**
     * Each update entry for this item sends its sale count to the first gallery holder.
     */
    private void filterModel(List<SalePipeModel> data) {
        List<SalePipeModel> addList = new ArrayList<>();
        for (SalePipeModel model : data) {
            if (mIid == model.iid) {
                for (Holder holder : mFactory.getHolders()) {
                    if (holder instanceof ImageGalleryHolder) {
                        ((ImageGalleryHolder) holder).updateSuperHotSaleNum(model.saleNum);
                        break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(MessageEvent msgEvent) {
        // A successful instalment opening refreshes the detail.
        if (msgEvent.isOpenBfqSuccess() && mPresenter != null) {
            mPresenter.refreshDetail(mIid, mFromSource);
        }
    }

    public void onEventMainThread(CouponEvent coupon) {
        // Any coupon event reloads the whole detail.
        request();
    }

    /**
     * Starts listening once, and only when storage read permission is granted. Screenshots are
     * ignored with an empty path, while the host is paused, while the poster dialog is showing or
     * while the comment drawer is open; otherwise the poster dialog shows the image with the item
     * and shop ids.
     */
    private void listenScreenShot() {
        if (mScreenShotManager == null && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ScreenShotListenManager manager = ScreenShotListenManager.newInstance(getActivity());
            mScreenShotManager = manager;
            manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
                @Override
                public void onShot(String imagePath) {
                    if (TextUtils.isEmpty(imagePath)) {
                        return;
                    }
                    if (getActivity() instanceof BaseActivity
                            && ((BaseActivity) getActivity()).isPause) {
                        return;
                    }
                    if (screenshotDialog == null) {
                        screenshotDialog = new ScreenshotPosterDialog(getActivity());
                    }
                    if (!screenshotDialog.isShowing() && !mCommentDrawerListOpened) {
                        Map<String, Object> hashMap = new HashMap<>();
                        hashMap.put("biz_id", mIid);
                        hashMap.put("share_type", "detail");
                        hashMap.put("shop_id", BdLoginState.getRelationShopId());
                        screenshotDialog.show(Uri.parse(imagePath), hashMap);
                    }
                }
            }).startListen();
        }
    }

    private ScreenshotPosterDialog screenshotDialog;
    private ScreenShotListenManager mScreenShotManager;

    /**
     * Status 1 means on sale; any other value takes updateSKU's off-shelf path.
     */
    private boolean isProductOnSale(int status) {
        return status == 1;
    }

    private SalePipeManager salePipe;

}
