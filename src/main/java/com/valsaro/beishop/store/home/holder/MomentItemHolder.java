/*
 * Binds one moment to a reusable RecyclerView row: author header, a collapsible description, an
 * optional product card, an image grid or video cover, commission and agent lines, tag chips, a
 * fold-out menu and a row of action buttons. bind stores the model and adapter position in fields,
 * and the delete, sync and tracking paths read those fields later from click handlers, so bind
 * must run before any click. Button clicks start async NetClient requests. Their listeners update
 * both the views and the button bean, so a later bind of the same model redraws the changed state.
 */
package com.valsaro.beishop.store.home.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.EventTracker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dovar.dtoast.DToast;
import com.google.android.flexbox.FlexboxLayout;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.BrandTitleBinder;
import com.valsaro.minebex.utils.DensityUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.ConfigHelper;
import com.valsaro.beishop.bdbase.RouterHelper;
import com.valsaro.beishop.bdbase.dialog.CommonConfirmDialog;
import com.valsaro.beishop.bdbase.dialog.ConfirmGoTaoBaoDialog;
import com.valsaro.beishop.bdbase.model.BaseModel;
import com.valsaro.beishop.bdbase.sharenew.interfaces.PosterGenerateListener;
import com.valsaro.beishop.bdbase.sharenew.interfaces.SharePosterCallback;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.util.SharePosterHelper;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.adapter.StoreHomeAlbumAdapter;
import com.valsaro.beishop.store.home.model.LikeModel;
import com.valsaro.beishop.store.home.model.MomentModel;
import com.valsaro.beishop.store.home.model.PdtCheckAuthModel;
import com.valsaro.beishop.store.home.model.ProductAgentResultModel;
import com.valsaro.beishop.store.home.request.DeleteMomentRequest;
import com.valsaro.beishop.store.home.request.LikeAddCountRequest;
import com.valsaro.beishop.store.home.request.ProductCheckAuthRequest;
import com.valsaro.beishop.store.home.request.ShareAddCountRequest;
import com.valsaro.beishop.store.home.request.StoreTargetCommonRequest;
import com.valsaro.beishop.store.home.request.SyncMomentRequest;
import com.valsaro.beishop.store.home.view.MomentLayout;
import com.valsaro.beishop.store.home.view.MultiImageViewLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社群相册Item
 */
public class MomentItemHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "MomentItemHolder";
    /**
     * Matched exactly and case-sensitively against BottomActionButtonBean.type in
     * createBottomButton and handleAuthAction; TYPE_DELETE is matched against
     * RightFoldButtonBean.action in the fold-out menu.
     */
    private static final String TYPE_SYNC = "sync";
    private static final String TYPE_SAVE = "save";
    private static final String TYPE_SHARE = "share";
    private static final String TYPE_AGENT = "agent";
    private static final String TYPE_LIKE = "like";
    private static final String TYPE_DELETE = "delete";
    private static final String TYPE_CODE = "code";

    /**
     * Sizes in dp, converted to pixels with DensityUtils.dp2px where they are used; at density 3,
     * BUTTON_HEIGHT_DP 26 becomes 78 px.
     */
    private static final int BUTTON_HEIGHT_DP = 26;
    private static final int BUTTON_RIGHT_MARGIN_DP = 8;
    /**
     * A description with more than DESC_LINE_LIMIT lines is collapsed to COLLAPSED_MAX_LINES; one
     * with 10 lines or fewer is shown in full with no expand link, so an 11-line text is cut to 6.
     */
    private static final int DESC_LINE_LIMIT = 10;
    private static final int COLLAPSED_MAX_LINES = 6;
    /**
     * Passed to TextView.setTextSize, which takes sp when no unit is given.
     */
    private static final int BUTTON_TEXT_SIZE_SP = 13;
    /**
     * Used both as the horizontal padding of buttons and as the square edge of button icons in
     * setButtonIcon.
     */
    private static final int BUTTON_PADDING_DP = 14;
    private static final int LIKE_LAYOUT_PADDING_DP = 11;
    private static final int DRAWABLE_PADDING_DP = 6;
    private static final int LIKE_TEXT_PADDING_DP = 3;
    private static final int UNUSED_DP_24 = 24;
    private static final int POPUP_HEIGHT_DP = 36;
    private static final int POPUP_OFFSET_DP = 38;
    private static final int MENU_ITEM_HEIGHT_DP = 32;
    private static final int TIP_ITEM_HEIGHT_DP = 29;
    private static final int MENU_WIDTH_DP = 52;
    private static final int MENU_OFFSET_DP = 18;
    private static final int LIKE_ICON_SIZE_DP = 20;
    private static final int TIP_OFFSET_DP = 4;
    private static final int ROUND_CORNER_DP = 2;
    private static final int TIP_DISMISS_DELAY_MS = 3000;
    /**
     * Adapter position captured at the last bind; the delete flow removes the item at this index.
     */
    private int position;
    /**
     * Model from the last bind; delete, sync and material tracking read it later from click
     * handlers rather than a captured parameter.
     */
    private MomentModel momentModel;
    /**
     * View references resolved once in the constructor so each bind only changes their content.
     */
    private MomentLayout contentLayout;
    private MultiImageViewLayout multiImageView;
    private TextView descView, timeView, nameView, titleView, priceView, fanliCmsView, cmsView, couponTextView;
    private ImageView avatarView, imageView, vipIconView, moreNavView;
    /**
     * Owning adapter: supplies selection mode, the channel route and item removal. When it is
     * null, selection mode counts as off.
     */
    private StoreHomeAlbumAdapter albumAdapter;
    private FrameLayout videoLayout;
    private SelectableRoundedImageView videoView;
    /**
     * Host fragment; image taps cast it to StoreHomeAlbumAdapter.ShowPhoto.
     */
    private Fragment fragment;
    private TextView tagsView;
    private TextView expandView;
    private TextView lineView;
    private TextView earnLabelView;
    private TextView countDescView;
    private LinearLayout priceLayout, fanliLayout, bottomBtnsLayout;
    //粉丝商品表布局
    private TextView brandNameView, originPriceView, prePriceView, fanliPriceView, earnView;
    private RelativeLayout couponLayout, productLayout;
    private FlexboxLayout recentlyContainer;

    /**
     * Most recent popup built by showRightFoldMenu; each call replaces it, and a menu item click
     * dismisses whatever this field holds at that moment.
     */
    private PopupWindow popupWindow;

    /**
     * No-op listener set on the product card when a model has no product, so the previous item's
     * listener does not stay attached.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Context of the row view; used for resources, inflation, routing and toasts.
     */
    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * The item layout must contain every id looked up here, and the casts assume each id has the
     * named view type.
     */
    public MomentItemHolder(@NonNull View itemView, StoreHomeAlbumAdapter albumAdapter, Fragment fragment) {
        super(itemView);
        contentLayout = (MomentLayout) itemView.findViewById(R.id.ll_content);
        couponTextView = itemView.findViewById(R.id.tv_coupon);
        fanliLayout = itemView.findViewById(R.id.llFanli);
        recentlyContainer = itemView.findViewById(R.id.recentlyContainer);
        fanliPriceView = itemView.findViewById(R.id.tvFanliprice);
        prePriceView = itemView.findViewById(R.id.tv_pre_price);
        originPriceView = itemView.findViewById(R.id.tvOriginPrice);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        couponLayout = itemView.findViewById(R.id.rlCoupon);
        fanliCmsView = itemView.findViewById(R.id.tvFanliCms);
        earnView = itemView.findViewById(R.id.tvEarn);
        productLayout = itemView.findViewById(R.id.rlProduct);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        brandNameView = itemView.findViewById(R.id.tvBrandName);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        vipIconView = (ImageView) itemView.findViewById(R.id.iv_vip_icon);
        priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_price);
        imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        priceView = (TextView) itemView.findViewById(R.id.tv_price);
        cmsView = (TextView) itemView.findViewById(R.id.tv_cms);
        descView = (TextView) itemView.findViewById(R.id.tv_desc);
        tagsView = (TextView) itemView.findViewById(R.id.tv_tags);
        multiImageView = (MultiImageViewLayout) itemView.findViewById(R.id.multiImageView);
        bottomBtnsLayout = itemView.findViewById(R.id.ll_bottom_btns);
        moreNavView = itemView.findViewById(R.id.iv_nav_more);
        videoLayout = itemView.findViewById(R.id.fl_video);
        videoView = itemView.findViewById(R.id.iv_video);
        expandView = itemView.findViewById(R.id.tv_expand);
        lineView = itemView.findViewById(R.id.tv_line);
        earnLabelView = itemView.findViewById(R.id.tv_earn);
        countDescView = itemView.findViewById(R.id.tv_count_desc);
        this.albumAdapter = albumAdapter;
        this.fragment = fragment;
    }

    /**
     * True only when an adapter exists and reports selection mode.
     */
    private boolean isAlbumSelected() {
        return albumAdapter == null ? false : albumAdapter.isSelected();

    }

    /**
     * Since holders are recycled, each conditional view gets an explicit visibility on both
     * branches so nothing from the previous item shows through. Every listener is installed again
     * on each bind. A null model returns at once and leaves the old content in place.
     */
    public void bind(final MomentModel momentModel, int position) {
        if (momentModel == null) {
            return;
        }
        // In selection mode touch interception is turned off; the price row is whitelisted so its
        // own click keeps working.
        contentLayout.interceptTouchEvents(!isAlbumSelected());
        contentLayout.addWhiteList(priceLayout);
        contentLayout.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAlbumSelected()) {
                } else {
                    // Outside selection mode a tap on the card opens the adapter's channel route;
                    // in selection mode the tap has no effect here.
                    RouterHelper.open(getContext(), albumAdapter.getChannel());
                }
            }
        }));
        // Both start hidden, and only the branch below that needs them shows them again.
        originPriceView.setVisibility(View.GONE);
        earnView.setVisibility(View.GONE);
        // The product card appears only when sync info exists and its title is non-empty.
        if (momentModel.syncMomentInfo != null && !TextUtils.isEmpty(momentModel.syncMomentInfo.title)) {
            if (momentModel.outer_platform == 0) {//来源非第三方平台，显示原始样式，否则显示粉丝商品表样式
                prePriceView.setVisibility(View.GONE);
                fanliLayout.setVisibility(View.GONE);
                titleView.setText(momentModel.syncMomentInfo.title);
                // With earn display on, the card shows 赚 followed by the commission from
                // BdUtils.formatPrice; otherwise it shows the original price instead.
                if (ConfigHelper.isShowEarn()) {
                    earnView.setVisibility(View.VISIBLE);
                    earnView.setText("赚" + BdUtils.formatPrice(momentModel.syncMomentInfo.cms));
                } else {
                    originPriceView.setVisibility(View.VISIBLE);
                    BdUtils.setPriceText(originPriceView, "", momentModel.syncMomentInfo.origin_price);
                }
                titleView.setMaxLines(2);
            } else {
                //商家名称
                prePriceView.setVisibility(View.VISIBLE);
                // BrandTitleBinder fills the brand and title views together from the platform name
                // and title; in this style the title is limited to one line.
                BrandTitleBinder.instance.bindBrandTitle(momentModel.syncMomentInfo.outer_platform_name, momentModel.syncMomentInfo.title, brandNameView, titleView);
                titleView.setMaxLines(1);
                //显示原价，优惠券等
                fanliLayout.setVisibility(View.VISIBLE);
                originPriceView.setVisibility(View.VISIBLE);
                BdUtils.setPriceText(originPriceView, "", momentModel.syncMomentInfo.origin_price);
                // A coupon amount above zero shows the coupon badge and the original price. Zero
                // or less hides the pre-price label, the coupon and the original price, leaving
                // only the price row.
                if (momentModel.syncMomentInfo.coupon_denomination > 0) {
                    couponLayout.setVisibility(View.VISIBLE);
                    originPriceView.setVisibility(View.VISIBLE);
                    couponTextView.setText("券" + BdUtils.formatPrice(momentModel.syncMomentInfo.coupon_denomination));
                } else {
                    prePriceView.setVisibility(View.GONE);
                    couponLayout.setVisibility(View.GONE);
                    originPriceView.setVisibility(View.GONE);
                }
            }
            // Routes to the productTarget of the model passed to this bind.
            productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterHelper.open(getContext(), momentModel.productTarget);
                }
            });
            productLayout.setVisibility(View.VISIBLE);

            new ImageLoader();
            ImageLoader.with(getContext())
                    .load(momentModel.syncMomentInfo.img)
                    .into(imageView);
            // Commission and price text are filled in both styles; the branches above decide which
            // of their containers is visible.
            fanliCmsView.setText(BdUtils.formatPrice(momentModel.syncMomentInfo.cms));
            fanliPriceView.setText(BdUtils.appendPrice("", momentModel.syncMomentInfo.price));
        } else {
            // With no product the card is hidden and given the no-op listener, so the last item's
            // route is dropped.
            productLayout.setVisibility(View.GONE);
            productLayout.setOnClickListener(emptyClickListener);
        }
        // Stored here for the later click paths that read the fields: delete, sync and material
        // tracking.
        this.momentModel = momentModel;
        this.position = position;
        ImageLoader.with(getContext())
                .load(momentModel.avatar)
                .circleCrop()
                .into(avatarView);
        // Opens the author's page from target and logs the avatar tap with the author's uid as
        // producer.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterHelper.open(getContext(), momentModel.target);
                Map<String, Object> maps = new HashMap<>();
                maps.put("router", "bd/shop/home");
                maps.put("producer", momentModel.uid);
                EventTracker.getInstance().trackEvent("点击feed流头像", maps);
            }
        });
        nameView.setText(momentModel.nick);
        descView.setText(momentModel.desc);

        // The line count is known only after layout, so the check is posted to run once the new
        // text has been laid out. Example: 14 lines with hasExpand false shows 6 lines and the
        // expand link; with hasExpand true it shows all 14 and no link. Because hasExpand lives on
        // the model, a rebind keeps the user's choice.
        descView.post(new Runnable() {
            @Override
            public void run() {
                if (descView.getLineCount() <= DESC_LINE_LIMIT) {
                    expandView.setVisibility(View.GONE);
                } else {
                    if (!momentModel.hasExpand) {
                        expandView.setVisibility(View.VISIBLE);
                        descView.setMaxLines(COLLAPSED_MAX_LINES);
                    } else {
                        descView.setMaxLines(Integer.MAX_VALUE);
                        expandView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // A tap on the text toggles between collapsed and full; a tap on the link only expands.
        descView.setOnClickListener(v -> toggleExpand(momentModel, v));
        expandView.setOnClickListener(v -> expand(momentModel, v));

        // An empty publish time hides the time view rather than leaving it blank.
        if (!TextUtils.isEmpty(momentModel.publishTimeDesc)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(momentModel.publishTimeDesc);
        } else {
            timeView.setVisibility(View.GONE);
        }

        // The icon loads through the application context. Once loaded, it is sized from the icon's
        // own dp width and height rather than from the layout.
        if (momentModel.shopkeeperIcon != null) {
            vipIconView.setVisibility(View.VISIBLE);
            ImageLoader
                    .with(AppGlobals.getApplication())
                    .load(momentModel.shopkeeperIcon.url)
                    .listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View view) {
                        }

                        @Override
                        public void onLoadFailed(View view, String failReason, String imgUri) {
                        }

                        @Override
                        public void onLoadSuccessed(View view, String imgUri, Object bitmap) {
                            // The loader passes the result as an Object; this cast requires it to
                            // be a Bitmap.
                            vipIconView.setImageBitmap((Bitmap) bitmap);
                            vipIconView.getLayoutParams().width = BdUtils.dp2px(momentModel.shopkeeperIcon.width);
                            vipIconView.getLayoutParams().height = BdUtils.dp2px(momentModel.shopkeeperIcon.height);
                        }
                    }).start();
        } else {
            vipIconView.setVisibility(View.GONE);
        }

        // The price row starts hidden on every bind; no later step in bind shows it.
        priceLayout.setVisibility(View.GONE);

        // The commission parts show only for a value above zero. The label text is replaced only
        // when a title is given. Example: value 3.5 shows the label and the value formatted by
        // BdUtils.appendPrice.
        if (momentModel.commission != null && momentModel.commission.commissionValue > 0) {
            lineView.setVisibility(View.VISIBLE);
            earnLabelView.setVisibility(View.VISIBLE);
            cmsView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(momentModel.commission.commissionTitle)) {
                earnLabelView.setText(momentModel.commission.commissionTitle);
            }
            cmsView.setText(BdUtils.appendPrice("", momentModel.commission.commissionValue));
        } else {
            lineView.setVisibility(View.GONE);
            earnLabelView.setVisibility(View.GONE);
            cmsView.setVisibility(View.GONE);
        }

        // The agent description line shows only when agentInfo exists and its text is non-empty.
        if (momentModel.agentInfo != null && !TextUtils.isEmpty(momentModel.agentInfo.agentDesc)) {
            countDescView.setVisibility(View.VISIBLE);
            countDescView.setText(momentModel.agentInfo.agentDesc);
        } else {
            countDescView.setVisibility(View.GONE);
        }

        // Routes to productTarget and logs the product iid as PID.
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterHelper.open(getContext(), momentModel.productTarget);
                Map<String, Object> maps = new HashMap<>();
                maps.put("router", "bd/shop/home");
                maps.put("PID", momentModel.iid);
                EventTracker.getInstance().trackEvent("商品价格", maps);
            }
        });


        // With no video info or an empty cover the image grid is shown; otherwise only the video
        // cover is shown.
        final MomentModel.VideoInfoBean videoInfo = momentModel.videoInfo;
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.videoCover) || TextUtils.isEmpty(videoInfo.videoCover)) {
            multiImageView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            // Rounds all four corners by 2 dp.
            multiImageView.setRoundImageView(ROUND_CORNER_DP, ROUND_CORNER_DP, ROUND_CORNER_DP, ROUND_CORNER_DP);
            multiImageView.setList(momentModel.imgs);
            // Passes the whole image list and the tapped index to the fragment. A fragment that
            // does not implement ShowPhoto makes the cast throw ClassCastException.
            multiImageView.setOnItemClickListener(new MultiImageViewLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, float x, float y) {
                    if (fragment != null) {
                        ((StoreHomeAlbumAdapter.ShowPhoto) MomentItemHolder.this.fragment).onShowPhoto(momentModel.imgs, position);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position, float x, float y) {

                }
            });
            trackClick("点击查看大图");
        } else {
            multiImageView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext())
                    .load(videoInfo.videoCover)
                    .into(videoView);
            // Opens the video player route with the video URL, a flag for closing on full screen,
            // and a height-to-width ratio for the player.
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", videoInfo.videoUrl);
                    bundle.putBoolean("full_screen_close", true);
                    // The ratio is usable height over screen width. Usable height subtracts the
                    // status bar and, on notched screens, the notch. Example: 2340 tall, 90 status
                    // bar, 80 notch and 1080 wide gives 2170/1080, about 2.01.
                    if (BdUtils.isNotchScreen(getContext())) {
                        int height = BdUtils.getScreenHeight(getContext()) - DensityUtils.getStatusBarHeight(AppGlobals.getCurrentActivity()) - BdUtils.getNotchHeight(getContext());
                        int width = BdUtils.getScreenWidth(getContext());
                        bundle.putFloat("ratio", height * 1f / width);
                    } else {
                        int height = BdUtils.getScreenHeight(getContext()) - DensityUtils.getStatusBarHeight(AppGlobals.getCurrentActivity());
                        int width = BdUtils.getScreenWidth(getContext());
                        bundle.putFloat("ratio", height * 1f / width);
                    }
                    RouterHelper.openWithBundle(getContext(), "minebex://bb/base/video_player", bundle);
                    trackClick("点击播放视频");
                }
            });
        }
        // The more button shows only for the viewer's own moments; its listener is set in both
        // cases.
        if (momentModel.ownMoment) {
            moreNavView.setVisibility(View.VISIBLE);
        } else {
            moreNavView.setVisibility(View.GONE);
        }


        moreNavView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRightFoldMenu(momentModel.rightFoldButtonBeans);
            }
        });
        // Buttons and tags are rebuilt from the model's lists on every bind.
        bindBottomButtons(momentModel.bottomActionButtonBeans, momentModel);
        bindTargetTags(momentModel.momentTargetInfos);
    }

    /**
     * 点击文字的展开/收起
     */
    private void toggleExpand(MomentModel momentModel, View v) {
        // Texts of 10 lines or fewer have nothing to toggle. Otherwise the action depends on
        // hasExpand before the flip. False means the text is collapsed, so it expands and hides
        // the link. True collapses it back to 6 lines and shows the link.
        if (descView.getLineCount() <= DESC_LINE_LIMIT) {
            return;
        }
        if (!momentModel.hasExpand) {
            descView.setMaxLines(Integer.MAX_VALUE);
            expandView.setVisibility(View.GONE);
        } else {
            descView.setMaxLines(COLLAPSED_MAX_LINES);
            expandView.setVisibility(View.VISIBLE);
        }
        momentModel.hasExpand = !momentModel.hasExpand;
    }

    /**
     * 点击展开全部
     */
    private void expand(MomentModel momentModel, View v) {
        // The link is visible only while hasExpand is false, so flipping the flag here leaves it
        // true, matching the expanded text.
        descView.setMaxLines(Integer.MAX_VALUE);
        expandView.setVisibility(View.GONE);
        momentModel.hasExpand = !momentModel.hasExpand;
    }

    /**
     * Entry point for actions that need an authorized account. A logged-out user is sent to the
     * login route and nothing else happens. Otherwise a check request goes out, and the actual
     * copy or share runs only inside its success callback.
     */
    void handleAuthAction(MomentModel.BottomActionButtonBean actionButtonBean, TextView countView) {
        if (!AccountManager.isLogin()) {
            HBRouter.open(getContext(), "beibeiaction://beidian/ask_login");
            return;
        }
        ProductCheckAuthRequest checkAuthRequest = new ProductCheckAuthRequest();
        checkAuthRequest.setRequestListener(new ApiRequestListener<PdtCheckAuthModel>() {
            @Override
            public void onSuccess(PdtCheckAuthModel model) {
                handleCheckAuth(model);
            }

            @Override
            public void onError(Exception e) {
                // A network failure shows a toast and logs the message; no action runs.
                ToastUtils.show("请求失败");
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void handleCheckAuth(PdtCheckAuthModel model) {
                // A null body is treated as a failure.
                if (model == null) {
                    ToastUtils.show("请求失败");
                    return;
                }
                if (model.code == 220316) {//跳转到淘宝的弹框提示
                    // When the server returns this code, the ConfirmGoTaoBaoDialog replaces the
                    // action entirely, and neither copying nor sharing runs.
                    ConfirmGoTaoBaoDialog confirmGoTaoBaoDialog = new ConfirmGoTaoBaoDialog(getContext());
                    if (confirmGoTaoBaoDialog.isShowing()) {
                        return;
                    }
                    confirmGoTaoBaoDialog.show();
                    return;
                }
                // Code buttons request a poster from code_target and copy the returned target
                // string to the clipboard instead of sharing it. A failed generation is silent.
                if (TYPE_CODE.equals(actionButtonBean.type)) {
                    SharePosterHelper.requestSharePoster(AppGlobals.getCurrentActivity(), actionButtonBean.code_target, new PosterGenerateListener() {
                        @Override
                        public void onGenerated(Bitmap posterClip, SharePosterInfo clipInfo) {
                            BdUtils.copyToClipboard(getContext(), clipInfo.data.target);
                            ToastUtils.show("复制口令成功，可打开淘宝App查看");
                        }

                        @Override
                        public void onGenerateFailed() {
                        }
                    });
                } else {
                    // All other types request a poster from mShareTarget and open sharing. The
                    // share callback raises the share count only for share-type buttons.
                    SharePosterHelper.requestSharePoster(AppGlobals.getCurrentActivity(), actionButtonBean.mShareTarget, new PosterGenerateListener() {
                        @Override
                        public void onGenerated(Bitmap posterClip, SharePosterInfo clipInfo) {

                            // The callback is attached to clipInfo before share is called, so the
                            // share call carries it.
                            clipInfo.sharePosterCallback = new SharePosterCallback() {
                                @Override
                                public void onResult(CommonData result, Object shareItem) {
                                    if (TYPE_SHARE.equals(actionButtonBean.type)) {
                                        addShareCount(actionButtonBean, countView);
                                    }
                                }
                            };
                            SharePosterHelper.share(AppGlobals.getCurrentActivity(), posterClip, clipInfo);
                        }

                        @Override
                        public void onGenerateFailed() {
                        }
                    });
                    // Logged as soon as the poster is requested, before generation finishes.
                    trackMaterialClick(actionButtonBean.title);
                }


            }
        });
        // Runs asynchronously, so the listener above fires after this method has returned.
        NetClient.executeAsync(checkAuthRequest);
    }

    /**
     * 删除弹框提示
     */
    private void showDeleteDialog() {
        // Confirmation dialog for deleting the bound moment; the delete request is sent only from
        // the confirm button.
        CommonConfirmDialog dialog = new CommonConfirmDialog(getContext()).
                setDialogTitle("删除素材").
                setMessage("确定删除这条素材吗").
                setDescGravity(1);
        dialog.setCancelText("取消")
                .
                        setSureButton("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses momentId from the model stored by the last bind.
                                DeleteMomentRequest deleteMomentRequest = new DeleteMomentRequest().setUid()
                                        .setMomentId(momentModel.momentId);
                                deleteMomentRequest.setRequestListener(new ApiRequestListener<CommonData>() {
                                    @Override
                                    public void onSuccess(CommonData result) {
                                        handleDeleteResult(result);
                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    public void handleDeleteResult(CommonData commonData) {
                                        if (commonData == null) {
                                            return;
                                        }
                                        // On success the row at the bound position is removed and
                                        // the dialog closed. The server message is toasted whether
                                        // or not it succeeded. A null body or a request error
                                        // leaves the dialog open with no message.
                                        if (commonData.success) {
                                            albumAdapter.removeItem(position);
                                            dialog.dismiss();
                                        }
                                        DToast.showToast(getContext(), commonData.message);
                                    }
                                });
                                NetClient.executeAsync(deleteMomentRequest);
                            }
                        });
        dialog.show();
    }


    /**
     * Builds a vertical menu with one 52 dp by 32 dp white-text row per bean and drops it under
     * the more button, shifted 18 dp left. A null or empty list shows nothing.
     */
    private void showRightFoldMenu(List<MomentModel.RightFoldButtonBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        //这里创建了view
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(MENU_WIDTH_DP), ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        //装载view的容器
        popupWindow = new PopupWindow(linearLayout, DensityUtils.dp2px(MENU_WIDTH_DP), ViewGroup.LayoutParams.WRAP_CONTENT);
        for (MomentModel.RightFoldButtonBean momentButtonBean : beans) {
            TextView clearImageView = new TextView(getContext());
            clearImageView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(MENU_WIDTH_DP), DensityUtils.dp2px(MENU_ITEM_HEIGHT_DP)));
            clearImageView.setText(momentButtonBean.text);
            clearImageView.setGravity(Gravity.CENTER);
            clearImageView.setTextColor(getContext().getResources().getColor(R.color.white));
            linearLayout.addView(clearImageView);
            clearImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A route target takes priority; only without one is the delete action
                    // checked. Any other action just closes the menu and logs the tap.
                    if (!TextUtils.isEmpty(momentButtonBean.target)) {
                        RouterHelper.open(getContext(), momentButtonBean.target);
                    } else if (TYPE_DELETE.equals(momentButtonBean.action)) {
                        showDeleteDialog();
                    }
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    trackClick(momentButtonBean.text);
                }
            });
        }
        // Focusable and outside-touchable with a background set, so a tap outside the menu closes
        // it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.img_tip_bg));
        int[] location = new int[2];
        moreNavView.getLocationOnScreen(location);
        popupWindow.showAsDropDown(moreNavView, -DensityUtils.dp2px(MENU_OFFSET_DP), 0);
    }

    private void showTipPopup(TextView anchor, String message) {

        //这里创建了view
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(TIP_ITEM_HEIGHT_DP)));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        //装载view的容器
        popupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(POPUP_HEIGHT_DP));
        TextView clearImageView = new TextView(getContext());
        clearImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(TIP_ITEM_HEIGHT_DP)));
        clearImageView.setText(message);
        clearImageView.setTextSize(14);
        clearImageView.setGravity(Gravity.CENTER_VERTICAL);
        clearImageView.setTextColor(getContext().getResources().getColor(R.color.white));
        linearLayout.addView(clearImageView);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bd_img_bubble));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        clearImageView.measure(0, 0);
        int contentViewWidth = clearImageView.getMeasuredWidth();
        int contentViewHeight = DensityUtils.dp2px(POPUP_HEIGHT_DP);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - (contentViewWidth - DensityUtils.dp2px(POPUP_OFFSET_DP)), location[1] - contentViewHeight - DensityUtils.dp2px(TIP_OFFSET_DP));

        clearImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, TIP_DISMISS_DELAY_MS);
    }

    /**
     * Old buttons are removed first so a recycled row does not pile them up. createBottomButton
     * returns null for the save and agent types, and those are skipped, so a list holding only
     * those types leaves the row visible but empty.
     */
    private void bindBottomButtons(List<MomentModel.BottomActionButtonBean> actionButtonBeans, MomentModel momentModel) {
        if (actionButtonBeans == null || actionButtonBeans.isEmpty()) {
            bottomBtnsLayout.setVisibility(View.GONE);
        } else {
            bottomBtnsLayout.removeAllViews();
            bottomBtnsLayout.setVisibility(View.VISIBLE);
            for (MomentModel.BottomActionButtonBean button : actionButtonBeans) {
                View buttonView = createBottomButton(button, momentModel);
                if (buttonView == null) {
                    continue;
                }
                bottomBtnsLayout.addView(buttonView);
            }
        }
    }

    /**
     * Each chip is inflated from item_tag, routes to its own target when its text is tapped, and
     * takes its color from info.color. That value must be a string Color.parseColor accepts, such
     * as #RRGGBB, or parseColor throws IllegalArgumentException.
     */
    private void bindTargetTags(List<MomentModel.MomentTargetInfo> momentTargetInfos) {
        if (momentTargetInfos == null || momentTargetInfos.size() == 0) {
            recentlyContainer.setVisibility(View.GONE);
        } else {
            this.recentlyContainer.setVisibility(View.VISIBLE);
            recentlyContainer.removeAllViews();
            for (int i = 0; i < momentTargetInfos.size(); i++) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_tag, null);
                final MomentModel.MomentTargetInfo info = momentTargetInfos.get(i);
                TextView textView = view.findViewById(R.id.tvTag);
                textView.setText(info.name);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterHelper.open(getContext(), info.target);
                    }
                });
                textView.setTextColor(Color.parseColor(info.color));
                recentlyContainer.addView(view);
            }
        }
    }

    /**
     * Most types produce one pill-shaped TextView. Like produces a container with an icon and text
     * and its own click handler; save and agent produce null. A null type makes the String switch
     * throw NullPointerException. An unknown type keeps the default styling and its click goes
     * through handleAuthAction.
     */
    private View createBottomButton(final MomentModel.BottomActionButtonBean button, MomentModel momentModel) {
        int btnHeight = DensityUtils.dp2px(BUTTON_HEIGHT_DP);
        final TextView textView = new TextView(getContext());
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, btnHeight);
        layoutParams.rightMargin = DensityUtils.dp2px(BUTTON_RIGHT_MARGIN_DP);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(BUTTON_TEXT_SIZE_SP);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(DensityUtils.dp2px(BUTTON_PADDING_DP), 0, DensityUtils.dp2px(BUTTON_PADDING_DP), 0);
        switch (button.type) {
            case TYPE_SYNC:
                // Sync has three states. With a target the button is red and routes there, showing
                // forwardTitle once forward is set. Without a target but already forwarded it is
                // grey and disabled. Otherwise it is red, and its click calls syncMoment.
                if (!TextUtils.isEmpty(button.target)) {
                    textView.setTextColor(Color.parseColor("#F0331D"));
                    textView.setBackgroundResource(R.drawable.bg_shape_radius_round_red_stroke);
                    setButtonIcon(textView, R.drawable.ic_btn_synchronize);
                    textView.setText(button.forward ? button.forwardTitle : button.title);
                    textView.setEnabled(true);
                } else if (button.forward) {
                    textView.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                    textView.setBackgroundResource(R.drawable.bg_shape_radius_round_gray_stroke);
                    setButtonIcon(textView, R.drawable.store_ic_btn_succeed);
                    textView.setText(button.forwardTitle);
                    textView.setEnabled(false);
                } else {
                    textView.setTextColor(Color.parseColor("#F0331D"));
                    textView.setBackgroundResource(R.drawable.bg_shape_radius_round_red_stroke);
                    setButtonIcon(textView, R.drawable.store_ic_btn_tongbu);
                    textView.setText(button.title);
                    textView.setEnabled(true);
                }
                break;
            case TYPE_SHARE:
                textView.setTextColor(getContext().getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.bg_shape_radius_round_red_solid);
                setButtonIcon(textView, R.drawable.store_ic_btn_share);
                // The count follows the title after a space; for example, title Share and number
                // 12 give "Share 12".
                if (!TextUtils.isEmpty(button.number)) {
                    textView.setText(button.title + " " + button.number);
                } else {
                    textView.setText(button.title);
                }
                break;
            case TYPE_SAVE:
                textView.setTextColor(Color.parseColor("#F0331D"));
                textView.setBackgroundResource(R.drawable.bg_brand_name);
                setButtonIcon(textView, R.drawable.store_ic_btn_download);
                textView.setText(button.title);
                return null;
            case TYPE_AGENT:
                textView.setTextColor(getContext().getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.bg_shape_radius_round_red_solid);
                if (!button.mIsAgentShared) {
                    setButtonIcon(textView, R.drawable.store_agent_share_money);
                    if (!TextUtils.isEmpty(button.number)) {
                        textView.setText(button.title + " " + button.number);
                    } else {
                        textView.setText(button.title);
                    }
                } else {
                    setButtonIcon(textView, R.drawable.store_ic_btn_share);
                    if (button.mAgentTarget != null && button.mAgentTarget.mCallbackShareInfo != null) {
                        if (!TextUtils.isEmpty(button.mAgentTarget.mCallbackShareInfo.number)) {
                            textView.setText(button.mAgentTarget.mCallbackShareInfo.title + " " + button.mAgentTarget.mCallbackShareInfo.number);
                        } else {
                            textView.setText(button.mAgentTarget.mCallbackShareInfo.title);
                        }
                    } else if (!TextUtils.isEmpty(button.number)) {
                        textView.setText(button.title + " " + button.number);
                    } else {
                        textView.setText(button.title);
                    }
                }
                return null;
            case TYPE_LIKE:
                textView.setTextColor(Color.parseColor("#F0331D"));
                // The text sits to the right of the icon, so it gets only a 3 dp left pad and no
                // margin; the wrapper carries the margin and the outline.
                textView.setPadding(DensityUtils.dp2px(LIKE_TEXT_PADDING_DP), 0, 0, 0);
                layoutParams.rightMargin = 0;
                // A liked button shows its count; an unliked one shows its title.
                if (button.liked) {
                    textView.setText(button.number);
                } else {
                    textView.setText(button.title);
                }
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                ViewGroup.MarginLayoutParams layoutParams1 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.rightMargin = DensityUtils.dp2px(BUTTON_RIGHT_MARGIN_DP);
                linearLayout.setLayoutParams(layoutParams1);
                linearLayout.setBackgroundResource(R.drawable.bg_shape_radius_round_red_stroke);
                linearLayout.setPadding(DensityUtils.dp2px(LIKE_LAYOUT_PADDING_DP), 0, DensityUtils.dp2px(BUTTON_PADDING_DP), 0);
                ImageView likeIc = new ImageView(getContext());
                likeIc.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(LIKE_ICON_SIZE_DP), DensityUtils.dp2px(LIKE_ICON_SIZE_DP)));
                if (!button.liked) {
                    likeIc.setImageResource(R.drawable.store_ic_liked_normal);
                } else {
                    likeIc.setImageResource(R.drawable.store_ic_liked_pressed);
                }
                linearLayout.addView(likeIc);
                linearLayout.addView(textView);
                // The click goes on the wrapper, and the method returns here, so the shared text
                // listener below is never installed for like buttons.
                linearLayout.setOnClickListener(v -> onLikeClick(button, textView, likeIc, v));
                return linearLayout;
            case TYPE_CODE:
                textView.setTextColor(Color.parseColor("#F0331D"));
                textView.setBackgroundResource(R.drawable.bg_brand_name);
                setButtonIcon(textView, R.drawable.ic_btn_copy);
                textView.setText(button.title);
                break;
            default:
                break;
        }
        // Sync routes to its target or calls syncMoment. Share on outer_platform 0 shares a poster
        // directly, and on any other platform it goes through the auth check. All remaining types
        // also go through the auth check.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TYPE_SYNC.equals(button.type)) {
                    if (!TextUtils.isEmpty(button.target)) {
                        RouterHelper.open(getContext(), button.target);
                    } else {
                        syncMoment(textView, button);
                    }
                    trackMaterialClick(button.forward ? button.forwardTitle : button.title);
                } else if (TYPE_SHARE.equals(button.type)) {
                    // This momentModel is the parameter captured when the button was built, not
                    // the field.
                    if (momentModel.outer_platform == 0) {
                        SharePosterHelper.requestSharePoster(AppGlobals.getCurrentActivity(), button.mShareTarget, new PosterGenerateListener() {
                            @Override
                            public void onGenerated(Bitmap posterClip, SharePosterInfo clipInfo) {

                                clipInfo.sharePosterCallback = new SharePosterCallback() {
                                    @Override
                                    public void onResult(CommonData result, Object shareItem) {
                                        if (TYPE_SHARE.equals(button.type)) {
                                            addShareCount(button, textView);
                                        }
                                    }
                                };
                                SharePosterHelper.share(AppGlobals.getCurrentActivity(), posterClip, clipInfo);
                            }

                            @Override
                            public void onGenerateFailed() {
                            }
                        });
                        trackMaterialClick(button.title);
                    } else {
                        handleAuthAction(button, textView);
                    }
                } else {
                    handleAuthAction(button, textView);
                }
            }
        });
        return textView;
    }

    private void onLikeClick(MomentModel.BottomActionButtonBean button, TextView textView, ImageView likeIc, View v) {
        addLikeCount(button, textView, likeIc);
    }


    /**
     * Reports a finished share to mCountTarget. A non-empty reply replaces the whole label with
     * the returned text and is saved as button.number, so a rebind shows it after the title.
     * Errors are only logged.
     */
    private void addShareCount(final MomentModel.BottomActionButtonBean button, final TextView textView) {
        ShareAddCountRequest request = new ShareAddCountRequest(button.mCountTarget);
        request.setRequestListener(new ApiRequestListener<CommonData>() {

            @Override
            public void onSuccess(CommonData result) {
                handleShareResult(result);
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: ");
            }

            @Override
            public void onComplete() {

            }

            public void handleShareResult(CommonData result) {
                if (!TextUtils.isEmpty(result.data)) {
                    textView.setText(result.data);
                    button.number = result.data;
                }
            }
        });
        NetClient.executeAsync(request);
    }

    private void requestAgent(final MomentModel.BottomActionButtonBean button, final TextView textView) {
        StoreTargetCommonRequest request = new StoreTargetCommonRequest(button.mAgentTarget);
        request.setRequestListener(new ApiRequestListener<ProductAgentResultModel>() {

            @Override
            public void onSuccess(ProductAgentResultModel result) {
                handleAgentResult(result);
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: ");
            }

            @Override
            public void onComplete() {

            }

            public void handleAgentResult(ProductAgentResultModel result) {
                if (!result.success || result.data == null) {
                    DToast.showToast(getContext(), result.message);
                } else {
                    if (result.data.errCode > 0) {
                        if (result.data.errCode == 3) {
                            RouterHelper.open(getContext(), "beibeiaction://bd/store/upload_wx_qrcode");
                            trackMaterialClick("添加微信二维码的点击");
                        } else
                            DToast.showToast(getContext(), result.message);
                    } else {
                        showTipPopup(textView, result.message);
                        button.mIsAgentShared = true;
                        if (button.mAgentTarget != null && button.mAgentTarget.mCallbackShareInfo != null) {
                            if (!TextUtils.isEmpty(button.mAgentTarget.mCallbackShareInfo.number)) {
                                textView.setText(button.mAgentTarget.mCallbackShareInfo.title + " " + button.mAgentTarget.mCallbackShareInfo.number);
                            } else {
                                textView.setText(button.mAgentTarget.mCallbackShareInfo.title);
                            }
                        }
                        setButtonIcon(textView, R.drawable.store_ic_btn_share);
                    }
                }
            }
        });
        NetClient.executeAsync(request);
    }

    /**
     * Sends the like request to mLikedTarget. The new liked state comes from the server reply, not
     * from a local flip, and a failed or unsuccessful reply leaves the icon and text unchanged.
     */
    private void addLikeCount(final MomentModel.BottomActionButtonBean button, final TextView textView, final ImageView likeIcon) {
        LikeAddCountRequest request = new LikeAddCountRequest(button.mLikedTarget);
        request.setRequestListener(new ApiRequestListener<BaseModel<LikeModel>>() {

            @Override
            public void onSuccess(BaseModel<LikeModel> result) {
                handleLikeResult(result);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleLikeResult(BaseModel<LikeModel> result) {
                if (!result.success || result.data == null) {
                } else {
                    // Liked plays the like GIF once in place of the icon and logs the tap; unliked
                    // reloads the plain icon. In both cases the bean keeps the returned liked
                    // flag, and a non-empty number replaces the text and button.number for the
                    // next bind.
                    if (result.data.liked) {
                        Glide.with(getContext())
                                .asGif()
                                .load(R.drawable.ic_like_anim)
                                .into((new SimpleTarget<GifDrawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                                        showGif(resource, transition);
                                    }

                                    public void showGif(GifDrawable drawable, @Nullable Transition<? super GifDrawable> transition) {
                                        drawable.setLoopCount(1);
                                        likeIcon.setImageDrawable(drawable);
                                        drawable.start();
                                    }
                                }));
                        trackMaterialClick("社群相册_点赞_点击");

                    } else {
                        Glide.with(getContext()).load(R.drawable.store_ic_liked_normal).into(likeIcon);
                    }
                    button.liked = result.data.liked;
                    if (!TextUtils.isEmpty(result.data.number)) {
                        textView.setText(result.data.number);
                        button.number = result.data.number;
                    }

                }
            }
        });
        NetClient.executeAsync(request);
    }

    /**
     * Logs an event carrying only the page route.
     */
    private void trackClick(String eventName) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("router", "bd/shop/home");
        EventTracker.getInstance().trackEvent(eventName, maps);
    }

    /**
     * Logs an event tied to the bound moment: the producer uid, the moment id, and type 1 when
     * agentInfo is present or 2 otherwise. It reads the momentModel field, so bind must have run
     * first.
     */
    private void trackMaterialClick(String eventName) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("router", "bd/shop/home");
        maps.put("producer", momentModel.uid);
        maps.put("material", momentModel.momentId);
        maps.put("type", momentModel.agentInfo == null ? 2 : 1);
        EventTracker.getInstance().trackEvent(eventName, maps);
    }

    /**
     * Sends the bound moment's sync info. On success the button turns grey and disabled, shows
     * forwardTitle and sets forward, so later binds draw the done state. The server message is
     * toasted either way; request errors are silent.
     */
    private void syncMoment(final TextView textView, final MomentModel.BottomActionButtonBean button) {
        SyncMomentRequest request = new SyncMomentRequest().setUid().setSyncInfo(momentModel.syncMomentInfo);
        request.setRequestListener(new ApiRequestListener<CommonData>() {

            @Override
            public void onSuccess(CommonData result) {
                handleSyncResult(result);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleSyncResult(CommonData data) {
                if (data == null) {
                    return;
                }
                if (data.success) {
                    textView.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                    textView.setBackgroundResource(R.drawable.bg_shape_radius_round_gray_stroke);
                    setButtonIcon(textView, R.drawable.store_ic_btn_succeed);
                    textView.setText(button.forwardTitle);
                    textView.setEnabled(false);
                    button.forward = true;
                }
                DToast.showToast(getContext(), data.message);
            }
        });
        NetClient.executeAsync(request);
    }


    /**
     * Places the icon left of the text as a 14 dp square (42 px at density 3) with a 6 dp gap.
     * setCompoundDrawables uses the drawable's own bounds, which is why setBounds runs first. A
     * null view is ignored.
     */
    private void setButtonIcon(TextView textView, @DrawableRes int iconRes) {
        if (textView == null) {
            return;
        }
        Drawable drawable = getContext().getResources().getDrawable(iconRes);
        drawable.setBounds(0, 0, DensityUtils.dp2px(BUTTON_PADDING_DP), DensityUtils.dp2px(BUTTON_PADDING_DP));
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(DensityUtils.dp2px(DRAWABLE_PADDING_DP));
    }
}
