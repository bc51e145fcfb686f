/*
 * Builds the product detail header: a square carousel of images and video with a page indicator, a
 * floating bubble that grows out from one avatar's width, promotion icons over the main image, an
 * overseas badge, a bottom activity banner and the flash-sale belt. createView sizes and wires the
 * views once, and bind fills the carousel. showToast, bindOverseaIcon, bindDynamicInfo and
 * bindBottomActivityBar are separate calls, made as their data is ready. bind sets itemId and
 * showToast sets sourceLabel and toastType, and the click and exposure tracking reads all three.
 * So bind and showToast should run before the bubble is animated or tapped.
 */
package com.valsaro.beishop.home.detail.holder;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.ParallaxViewPager;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.NotchUtils;
import com.valsaro.beishop.home.detail.adapter.AdsAdapter;
import com.valsaro.beishop.home.detail.listener.IExecutor;
import com.valsaro.beishop.home.detail.model.PdtDetailIconPromotion;
import com.valsaro.beishop.home.detail.model.PdtToastModel;
import com.valsaro.beishop.home.detail.request.MemberCouponRequest;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.view.PdtDetailBeltView;
import com.valsaro.beishop.home.detail.view.ViewPagerIndicator;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情轮播图view
 */
public class ImageGalleryHolder extends Holder<PdtDetail> {

    @BindView(R2.id.rl_image_gallery_holder_container)
    RelativeLayout mRlImageGalleryHolderContainer;
    @BindView(R2.id.pdt_community_toast_headicon_container)
    LinearLayout mToastHeadiconContainer;
    @BindView(R2.id.pdt_lv_community_friend_container)
    LinearLayout mPdtCommunityToastContainer;
    @BindView(R2.id.pdt_tv_community_friend_tip)
    TextView mTvCommunityFriendTip;
    @BindView(R2.id.product_detail_viewpager)
    ParallaxViewPager mViewPager;
    @BindView(R2.id.indicator)
    ViewPagerIndicator mIndicator;
    //详情页轮播图图标
    @BindView(R2.id.iv_img_icon)
    ImageView mIvMainImgIcon;
    //详情页轮播图右侧图标
    @BindView(R2.id.iv_img_right_icon)
    ImageView mIvMainImgRightIcon;

    //视频相关
    @BindView(R2.id.pdt_video_wrapper)
    FrameLayout mLayoutVideoArea;

    /**
     * 详情页底部活动条
     */
    @BindView(R2.id.iv_activity_bottom_bar)
    ImageView mIvBottomActivityBar;
    @BindView(R2.id.iv_oversea_icon)
    ImageView mIvOverseaIcon;

    /**
     * 带状态、时间的超级秒杀的区间
     */
    @BindView(R2.id.pdt_detail_belt)
    PdtDetailBeltView mBeltView;

    private static final int DEFAULT_TIMEOUT_MS = 1000;

    //右侧图标距顶部的dp值
    private static final int TOP_MARGIN_DP = 44;

    //轮播图适配器
    private AdsAdapter adsAdapter;

    private static final int TYPE_FRIEND = 0; //社群好友晒单
    private static final int TYPE_COUPON = 1; //新人发券
    private static final int TYPE_OTHER = 2;
    /**
     * Set by showToast; trackToastExposure reads it to choose the exposure event name.
     */
    private int toastType; // toast类型

    private boolean hasToast; //标记有无toast
    /**
     * Readable label that describeSource builds from the friend bubble's source; it is spliced
     * into the friend click and exposure event names.
     */
    private String sourceLabel;
    /**
     * Product id taken from bind; every tracking event sent by this holder carries it as item_id.
     */
    private int itemId;
    /**
     * Holds the last non-null info given to bindDynamicInfo, so updateBeltDynamic can refresh the
     * belt with new times without new info.
     */
    private PdtDetailDynamicInfo dynamicInfo;
    /**
     * Copied from the detail in bind, then passed to the belt on each dynamic update.
     */
    private boolean hiddenCountdown;

    /**
     * Only the two-argument constructor sets executor and callback. createView hands them to the
     * belt and the carousel adapter, so with the no-arg constructor both get null.
     */
    private IExecutor executor;
    private AdsAdapter.ICallback callback;

    /**
     * Kept so initBeltStatic can rebuild the belt from the static detail.
     */
    private PdtDetail detail;

    public ImageGalleryHolder() {

    }

    public ImageGalleryHolder(IExecutor executor, AdsAdapter.ICallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout params and the view is not
        // added to it here.
        return inflater.inflate(R.layout.pdtdetail_adimages_gallery, container, false);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View v = super.createView(inflater, container);
        
        // The screen width is also used as the height, so the pager and the video area are square;
        // a 1080 px wide screen gives 1080 x 1080. The bound view fields are only read after the
        // super call returns.
        int widthHeight = DisplayUtils.getScreenWidth(inflater.getContext());
        mViewPager.getLayoutParams().height = widthHeight;
        mViewPager.setSuggestedHeight(widthHeight);
        mViewPager.setMaxHeight(widthHeight);
        mLayoutVideoArea.getLayoutParams().height = widthHeight;

        // The inflater's context must be an Activity, or this cast throws ClassCastException.
        adsAdapter = new AdsAdapter((Activity)inflater.getContext(), mViewPager);
        adsAdapter.setCallback(callback);
        mViewPager.setAdapter(adsAdapter);

        mBeltView.setExecutor(executor);
        return v;
    }

    @Override
    public void bind(final PdtDetail data) {
        // detail, hiddenCountdown and itemId are stored before the empty check. A product without
        // images can still drive the belt and tracking, and the carousel keeps whatever data it
        // had before.
        detail = data;
        hiddenCountdown = data.mHiddenCountdown;
        itemId = data.iid;
        if (data.detailImgs == null || data.detailImgs.isEmpty()) {
            return;
        }

        adsAdapter.setData(data.detailImgs, data.isVideoUrlAvailable());
        adsAdapter.notifyDataSetChanged();

        // One image needs no page dots, so the indicator is hidden. With two or more images it is
        // attached to the pager again and refreshed.
        if (data.detailImgs.size() <= 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mViewPager);
            mIndicator.refreshView();
        }
    }

    public ParallaxViewPager getViewPager() {
        return mViewPager;
    }

    public FrameLayout getVideoArea() {
        return mLayoutVideoArea;
    }

    public LinearLayout getCommunityToastContainer() {
        return mPdtCommunityToastContainer;
    }

    /**
     * 展示悬浮toast
     *
     * @param toast 有两种
     * @param hidden 是否隐藏
     */
    public void showToast(MineBexBaseModel toast, boolean hidden) {
        // A null toast leaves hasToast as it was, so animateToast stays a no-op unless an earlier
        // call accepted a toast.
        if (toast == null) {
            return;
        }
        hasToast = true;
        // For the friend bubble, the source label is derived first, so the click handler and the
        // exposure event both find it set.
        if (toast instanceof PdtToastModel.CommunityFriendToast) {
            final PdtToastModel.CommunityFriendToast friendToast = (PdtToastModel.CommunityFriendToast) toast;
            sourceLabel = describeSource(friendToast.source);
            toastType = TYPE_FRIEND;
            mPdtCommunityToastContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openToastUrl(friendToast.mTargetUrl);
                }
            });

            addFriendAvatars(friendToast);
            mTvCommunityFriendTip.setText(friendToast.mFiendSellTitle);
        } else if (toast instanceof PdtToastModel.MemberCouponSendToast) {
            final PdtToastModel.MemberCouponSendToast couponToast = (PdtToastModel.MemberCouponSendToast) toast;
            toastType = TYPE_COUPON;
            addCouponIcon(couponToast);
            mTvCommunityFriendTip.setText(couponToast.toast);
            mPdtCommunityToastContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A guest is routed to the login page instead; no event is tracked and no
                    // coupon request is sent.
                    if (!AccountManager.isLogin()) {
                        HBRouter.open(AppGlobals.getCurrentActivity(),
                                "beibeiaction://beidian/ask_login");
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("e_name", "APP商详_领新人券气泡点击");
                    map.put("item_id", itemId);
                    map.put("uid", AccountManager.getUser().mUId);
                    EventTracker.getInstance().trackEvent("event_click", map);

                    // The request runs asynchronously. The server message and the success event
                    // come only from onSuccess; errors go to the shared exception handler and log
                    // no success event.
                    NetClient.executeAsync(new MemberCouponRequest()
                            .setSource(couponToast.source)
                            .setRequestListener(new ApiRequestListener() {
                                @Override
                                public void onSuccess(Object data) {
                                    // The cast expects the response to be a CommonData.
                                    showCouponResult((CommonData) data);
                                }

                                public void showCouponResult(CommonData comm) {
                                    ToastUtils.show(comm.message);
                                    Map<String, Object> map1 = new HashMap<>();
                                    map1.put("e_name", "APP商详_领新人券气泡点击_领取成功");
                                    map1.put("item_id", itemId);
                                    map1.put("uid", AccountManager.getUser().mUId);
                                    EventTracker.getInstance().trackEvent("event_click", map1);
                                }

                                @Override
                                public void onError(Exception e) {
                                    HandlerExceptionUtils.handleException(e);
                                }

                                @Override
                                public void onComplete() {

                                }
                            }));
                }
            });
        }

        // With hidden set, the bubble stays in layout but invisible. A later animateToast call
        // makes it visible and records the exposure.
        if (hidden) {
            mPdtCommunityToastContainer.setVisibility(View.INVISIBLE);
        } else {
            animateToast();
        }
    }

    /**
     * 进口商品toast
     */
    public void bindOverseaIcon(final PdtToastModel.OverseaToast toast) {
        if (toast == null) {
            return;
        }

        // An empty icon hides the badge. The click handler depends only on a non-empty url,
        // whether or not the badge is shown.
        if (!TextUtils.isEmpty(toast.icon)) {
            mIvOverseaIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(AppGlobals.getApplication()).load(toast.icon).into(mIvOverseaIcon);
        } else {
            mIvOverseaIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(toast.url)) {
            mIvOverseaIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.openLink(AppGlobals.getCurrentActivity(), toast.url);
                }
            });
        }
    }

    private String describeSource(String source) {
        // Any value not matched, including "other", gets the default label.
        switch (source) {
            case "friend":
                return "社群好友晒单";
            case "repurchase":
                return "回头客";
            case "other":
            default:
                return "其他情况点击";
        }
    }

    private void openToastUrl(String url) {
        // Opens the target through the application context, then logs a click whose event name
        // includes sourceLabel.
        HBRouter.open(AppGlobals.getApplication(), url);
        Map<String, Object> map = new HashMap<>();
        map.put("e_name", "APP商详_" + sourceLabel + "悬浮点击");
        map.put("item_id", itemId);
        map.put("uid", AccountManager.getUser().mUId);
        EventTracker.getInstance().trackEvent("event_click", map);
    }

    /**
     * 悬浮气泡曝光
     */
    private void trackToastExposure() {
        // item_id is always sent. The friend type adds uid and a name built from the source, and
        // the coupon type adds a fixed name. Any other type sends the event with no e_name.
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", itemId);
        if (toastType == TYPE_FRIEND) {
            map.put("e_name", "APP商详_" + sourceLabel + "悬浮曝光");
            map.put("uid", AccountManager.getUser().mUId);
        } else if (toastType == TYPE_COUPON) {
            map.put("e_name", "APP商详_领新人券气泡曝光");
        }
        EventTracker.getInstance().trackEvent("float_start", map);
    }

    public void animateToast() {
        // Nothing runs until showToast has accepted a toast.
        if (!hasToast) {
            return;
        }
        trackToastExposure();
        // The animation is posted so it runs after layout, when getWidth returns the container's
        // measured width, which is the end value of the expansion.
        mPdtCommunityToastContainer.post(new Runnable() {
            @Override
            public void run() {
                // Over 500 ms the width grows from 30 dp, the size of one avatar, to the full
                // width. On a 3x density screen with a 600 px container, it goes from 90 px to 600
                // px.
                ValueAnimator animator = ValueAnimator.ofInt(DisplayUtils.dp2px(30), mPdtCommunityToastContainer.getWidth());
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the width back through setLayoutParams, which asks for
                        // a new layout pass.
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mPdtCommunityToastContainer.getLayoutParams();
                        layoutParams1.width = (int) animation.getAnimatedValue();
                        mPdtCommunityToastContainer.setLayoutParams(layoutParams1);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The tip text is hidden while the bubble grows and only appears in
                        // onAnimationEnd, once the bubble reaches full width.
                        mPdtCommunityToastContainer.setVisibility(View.VISIBLE);
                        mTvCommunityFriendTip.setVisibility(View.INVISIBLE);
                    }


                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mTvCommunityFriendTip.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        });
    }

    /**
     * 初始化头像
     */
    private void addFriendAvatars(PdtToastModel.CommunityFriendToast model) {
        // Nothing is added when the list is empty or its first entry is null. The list itself must
        // not be null, or size() throws.
        if (model == null
                || model.mFriendAvatarsList.size() == 0
                || model.mFriendAvatarsList.get(0) == null) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(30), DisplayUtils.dp2px(30));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = DisplayUtils.dp2px(2);
        CircleImageView headImgView1 = new CircleImageView(AppGlobals.getApplication());
        headImgView1.setLayoutParams(params);
        mToastHeadiconContainer.addView(headImgView1);
        ImageLoader.with(AppGlobals.getApplication()).load(model.mFriendAvatarsList.get(0)).into(headImgView1);

        // A second avatar is added only when the list has a non-null second entry.
        if (model.mFriendAvatarsList.size() < 2 || model.mFriendAvatarsList.get(1) == null) {
            return;
        }

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DisplayUtils.dp2px(30), DisplayUtils.dp2px(30));
        params2.gravity = Gravity.CENTER_VERTICAL;
        // The negative 6 dp left margin makes the second avatar overlap the first.
        params2.leftMargin = DisplayUtils.dp2px(-6);
        CircleImageView headImgView2 = new CircleImageView(AppGlobals.getApplication());
        headImgView2.setLayoutParams(params2);
        mToastHeadiconContainer.addView(headImgView2);
        ImageLoader.with(AppGlobals.getApplication()).load(model.mFriendAvatarsList.get(1)).into(headImgView2);
    }

    private void addCouponIcon(PdtToastModel.MemberCouponSendToast model){
        // A missing icon url adds no view; the tip text is still set by the caller.
        if(model == null || TextUtils.isEmpty(model.icon)) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(30), DisplayUtils.dp2px(30));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = DisplayUtils.dp2px(2);
        CircleImageView headImgView = new CircleImageView(AppGlobals.getApplication());
        headImgView.setLayoutParams(params);
        mToastHeadiconContainer.addView(headImgView);
        ImageLoader.with(AppGlobals.getApplication()).load(model.icon).into(headImgView);
    }

    /**
     * 更新超级爆款数量
     */
    public void updateSuperHotSaleNum(int value) {
        mBeltView.setSuperHotSaleNum(value);
    }

    public void bindDynamicInfo(PdtDetailDynamicInfo info, long now, long endTime) {
        // Null info is ignored, and dynamicInfo keeps its earlier value for updateBeltDynamic.
        if (info == null) {
            return;
        }
        dynamicInfo = info;
        bindPromotionIcon(info.mMainImgIcon, mIvMainImgIcon); //大图标
        bindPromotionIcon(info.mMainImgRightIcon, mIvMainImgRightIcon); //大图标

        // Below Lollipop, the status bar height counts as 0.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = DisplayUtils.getStatusBarHeight(AppGlobals.getCurrentActivity());
        }
        // When no current activity is known, this falls back to the activity behind the icon's
        // context.
        Activity activity = AppGlobals.getCurrentActivity();
        if (activity == null) {
            activity = BdUtils.getActivity(mIvMainImgRightIcon.getContext());
        }
        if (activity != null) {
            if(NotchUtils.hasNotchBeforeP(activity) || NotchUtils.hasNotch(activity)){
                //刘海屏时不加状态栏高度
                statusBarHeight = 0;
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvMainImgRightIcon.getLayoutParams();
        // Without a notch, 44 dp at 3x density plus a 72 px status bar gives 132 + 72 = 204 px of
        // top margin. On a notched screen the margin is just 132 px.
        layoutParams.topMargin = DisplayUtils.dp2px(TOP_MARGIN_DP) + statusBarHeight;
        mIvMainImgRightIcon.setLayoutParams(layoutParams);

        mBeltView.updateBeltByDynamicInfo(info, hiddenCountdown, now, endTime);
    }

    /**
     * 图标绑定
     */
    private void bindPromotionIcon(IconPromotion promotion, ImageView iv) {
        // An icon needs a url and a positive width and height. Otherwise the view's visibility is
        // left unchanged.
        if (promotion == null || iv == null
                || promotion.mIconWidth <= 0
                || promotion.mIconHeight <= 0
                || TextUtils.isEmpty(promotion.mIcon)) {
            return;
        }

        iv.setVisibility(View.VISIBLE);
        iv.getLayoutParams().width = BdUtils.halfToPx(promotion.mIconWidth);
        iv.getLayoutParams().height = BdUtils.halfToPx(promotion.mIconHeight);
        ImageLoader.with(AppGlobals.getApplication()).load(promotion.mIcon).into(iv);
    }

    public void updateBeltDynamic(long now, long endTime) {
        // Reuses the stored dynamicInfo with new times, so bindDynamicInfo must have supplied
        // non-null info first.
        mBeltView.updateBeltByDynamicInfo(dynamicInfo, hiddenCountdown, now, endTime);
    }

    public void initBeltStatic(long now, long endTime) {
        // Rebuilds the belt from the detail saved in bind; the time arguments are not used here.
        mBeltView.initBeltByStaticInfo(detail);
    }

    /**
     * 底部活动条
     */
    public void bindBottomActivityBar(final PdtDetailIconPromotion promotion, PdtDetailDynamicInfo dynamicInfo) {
        // With no promotion or no icon url, the banner is hidden and gets no click handler.
        if (promotion == null || TextUtils.isEmpty(promotion.mIcon)) {
            mIvBottomActivityBar.setVisibility(View.GONE);
            return;
        }
        // The bitmap is fetched, not loaded straight into the view, so the banner can be sized
        // from the promotion's own width and height before it is shown. A failed load leaves the
        // banner as it was.
        ImageLoader.with(AppGlobals.getApplication()).load(promotion.mIcon).asBitmap().listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String msg) {

            }

            @Override
            public void onLoadSuccessed(View view, String url, Object result) {
                if (result != null && result instanceof Bitmap) {
                    mIvBottomActivityBar.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = mIvBottomActivityBar.getLayoutParams();
                    Bitmap bitmap = (Bitmap) result;
                    if (layoutParams != null && promotion.mIconWidth > 0) {
                        // Width is scaled from a 750-unit design width. On a 1080 px screen, a 375
                        // x 100 promotion becomes 540 px wide, and 540 * 100 / 375 gives 144 px
                        // high. The mIconWidth > 0 check guards the division.
                        layoutParams.width = DisplayUtils.getScreenWidth(AppGlobals.getApplication()) * promotion.mIconWidth / 750;
                        layoutParams.height = layoutParams.width * promotion.mIconHeight / promotion.mIconWidth;
                    }
                    mIvBottomActivityBar.setLayoutParams(layoutParams);
                    mIvBottomActivityBar.setImageBitmap(bitmap);
                }
            }
        }).fetch();

        // The click handler is set before the image arrives. A promotion without a target url
        // makes taps do nothing.
        mIvBottomActivityBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(promotion.mIconTarget)) {
                    return;
                }
                Ads target = new Ads();
                target.target = promotion.mIconTarget;
                RouterUtils.openAd(AppGlobals.getCurrentActivity(), target);
            }
        });
    }

    public RelativeLayout getRootContainer() {
        return mRlImageGalleryHolderContainer;
    }

}
