/*
 * Binds a HomeProductModel into a seller-side product card: image, title, promotion icons,
 * sold-out overlays, a seckill countdown, a hot-sale count-up or count-down strip, price and
 * commission, and share, shelf, buy and pin-once buttons. bind() calls the sub-binders in a fixed
 * order because several of them set the same views (sellCountText, saleOutImage, factoryLayout,
 * the shelf button), so later steps override earlier ones. Timer callbacks compare the iid stored
 * as hotProductContainer's tag with the iid captured at bind time, so a recycled holder ignores
 * callbacks meant for an earlier item. A shelf click sends a ProductAddRemoveRequest, flips
 * mOnShelf on success and asks the adapter to rebind the row; an item click tries mJumpTarget
 * first, then a built detail URL.
 */
package com.valsaro.beishop.home.home.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.TitleTag;
import com.valsaro.beishop.bdbase.view.PromotionLayout;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.MartConfig;
import com.valsaro.beishop.home.detail.view.CountDownText;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.request.ProductAddRemoveRequest;
import com.valsaro.beishop.home.home.view.CountDownView;
import com.valsaro.beishop.home.home.view.CountUpView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卖家端商品卡片
 */

@Deprecated
public class PdtPosterSellerViewHolder extends ViewHolder {

    private static final int sideMarginDp = 12;
    /**
     * Left margin in dp for the title and for the shopkeeper promotion row. It is converted with
     * BdUtils.dp2px at each use.
     */
    private static final float leftMarginDp = 12f;
    private static final float titleTextSizeDp = 13.0f;
    /**
     * Subtracted from the screen width to give the maximum width of both promotion layouts in
     * bindPromotions.
     */
    private static final float maxLimitOffsetDp = 28.0f;
    /**
     * Top margin of the button container, used only when the shopkeeper price is disabled.
     */
    private static final float smallMarginDp = 4.0f;

    private ImageView productImage;
    private ImageView saleOutImage;
    private ImageView superHotSoldOutImage;
    private View superHotSoldOutBg;
    private ImageView promotionImage;
    private TextView titleText;
    private View sellCountContainer;
    private TextView sellCountText;
    private TextView shelfOperateText;
    private TextView pinOnceText;
    private View shareButton;
    private View shelfButton;
    private View buyButton;
    private View pinOnceContainer;

    private FrameLayout secKillContainer;
    private TextView secKillTitleText;
    private TextView secKillDescText;
    private CountDownText secKillTimer;

    private View hotProductContainer;
    private CountUpView countUpView;
    private CountDownView countDownView;
    private ImageView hotProductTagImage;
    private ImageView rigorousTagImage;
    private LinearLayout factoryLayout;
    private FrameLayout rigorousSelectionContainer;
    private TextView factoryTitleText;
    private TextView factorySubtitleText;
    private TextView rigorousSelectionText;
    private View dividerView;

    private PromotionLayout promotionLayout;
    private VipPriceCommissionView vipPriceCommissionView;
    private PromotionLayout shopKeeperPromotionLayout;
    private LinearLayout btnContainer;
    private LinearLayout priceAndBtnContainer;

    private TextView titleTagText;
    private ImageView titleTagBg;
    private ImageView titleTagIcon;
    private View titleTagContainer;

    /**
     * Supplies the share listener, click tracking, the header flag and notifyItemChanged. Only the
     * share click checks it for null.
     */
    private HomeListAdapter adapter;

    /**
     * Seckill phase shared between bindSecKill and its timer listener: 1 not started, 2 running, 3
     * ended. The listener moves it from 1 to 2 when the start countdown ends.
     */
    private int secKillState;

    /**
     * Most recent shelf request. A shelf click is ignored while this request is unfinished, so
     * each holder has at most one request in flight.
     */
    private ProductAddRemoveRequest productRequest;

    /**
     * Looks up every child view once. The bind methods never null-check these fields, so the item
     * layout must contain each id. Only the product image gets the screen-width aspect sizing
     * here.
     */
    public PdtPosterSellerViewHolder(View itemView, HomeListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
        saleOutImage = (ImageView) itemView.findViewById(R.id.iv_sale_out);
        superHotSoldOutImage = (ImageView) itemView.findViewById(R.id.iv_super_hot_sold_out);
        superHotSoldOutBg = itemView.findViewById(R.id.view_super_hot_sold_out_bg);
        promotionImage = (ImageView) itemView.findViewById(R.id.iv_promotion);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        sellCountContainer = itemView.findViewById(R.id.container_sell_count_and_stock);
        sellCountText = (TextView) itemView.findViewById(R.id.tv_sell_count);
        shelfOperateText = (TextView) itemView.findViewById(R.id.tv_shelf_operate);
        pinOnceText = (TextView) itemView.findViewById(R.id.tv_pin_once);
        shareButton = itemView.findViewById(R.id.container_btn_share);
        shelfButton = itemView.findViewById(R.id.container_btn_shelf);
        buyButton = itemView.findViewById(R.id.container_btn_buy);
        pinOnceContainer = itemView.findViewById(R.id.container_pin_once);

        secKillContainer = (FrameLayout) itemView.findViewById(R.id.fl_seckill);
        secKillTitleText = (TextView) itemView.findViewById(R.id.tv_seckill_title);
        secKillDescText = (TextView) itemView.findViewById(R.id.tv_seckill_desc);
        secKillTimer = (CountDownText) itemView.findViewById(R.id.cd_seckill_timer);

        hotProductContainer = itemView.findViewById(R.id.fl_hot_product);
        countUpView = (CountUpView) itemView.findViewById(R.id.count_up_view);
        countDownView = (CountDownView) itemView.findViewById(R.id.count_down_view);
        hotProductTagImage = (ImageView) itemView.findViewById(R.id.iv_hot_product_tag);
        rigorousTagImage = (ImageView) itemView.findViewById(R.id.iv_rigorous_tag);
        factoryLayout = (LinearLayout) itemView.findViewById(R.id.ll_factory);
        rigorousSelectionContainer = (FrameLayout) itemView.findViewById(R.id.ll_rigorous_selection);
        factoryTitleText = (TextView) itemView.findViewById(R.id.tv_factory_title);
        factorySubtitleText = (TextView) itemView.findViewById(R.id.tv_factory_subtitle);
        rigorousSelectionText = (TextView) itemView.findViewById(R.id.tv_rigorous_selection);
        dividerView = itemView.findViewById(R.id.view_divider);
        adjustAspectHeight(productImage);

        promotionLayout = (PromotionLayout) itemView.findViewById(R.id.pl_promotion);
        vipPriceCommissionView = itemView.findViewById(R.id.vip_price_commission_view);
        shopKeeperPromotionLayout = (PromotionLayout) itemView.findViewById(R.id.pl_promotion_with_shop_keeper);
        btnContainer = (LinearLayout) itemView.findViewById(R.id.ll_btn_container);
        priceAndBtnContainer = itemView.findViewById(R.id.container_price_and_commission_and_btn);
        titleTagContainer = itemView.findViewById(R.id.title_tag_container);
        titleTagIcon = itemView.findViewById(R.id.iv_title_tag_icon);
        titleTagText = itemView.findViewById(R.id.tv_title_tag_text);
        titleTagBg = itemView.findViewById(R.id.iv_title_tag_bg);
    }

    /**
     * Sets width to the screen width and height to 350/750 of it. For example, a 1080px screen
     * gives a height of (int)(1080 * 350 / 750) = 504. A null view is ignored. The view's own
     * params object is edited in place.
     */
    private static void adjustAspectHeight(View targetView) {
        if (null == targetView) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = targetView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
        params.height = (int) (params.width * 350.0f / 750.0f); //按750:350的比例计算高度
    }

    @Override
    public void bind(final int position, Object obj) {
        // Any object that is not a HomeProductModel leaves the holder unchanged, including state
        // from its previous item.
        if (!(obj instanceof HomeProductModel)) {
            return;
        }
        final HomeProductModel model = (HomeProductModel) obj;

        //设置基础信息
        ImageLoader.with(AppGlobals.getApplication()).load(model.mRectImg).productStyle().into(productImage);
        bindTitle(model);
        //无论如何都显示销量
        sellCountText.setVisibility(View.VISIBLE);
        bindIconPromotions(model.mIconPromotions, promotionImage);

        //设置标签信息
        bindSoldOutState(model);
        bindSecKill(model);
        // Sale info runs before rigorous selection and hot sale, because both of those can hide
        // factoryLayout again. Hot sale has the last word.
        bindSaleInfo(model);
        bindRigorousSelection(model.mRigorousSelectionInfo);
        bindHotSale(model);

        // Must run before bindPromotions. Both methods change sellCountContainer visibility, and
        // bindPromotions may turn it back on.
        bindPriceCommission(model);

        // 设置促销信息
        bindPromotions(model);

        /**
         * 按钮监听事件
         */
        shareButton.setTag(model);
        // The click uses the position and model captured at bind time. It does nothing when there
        // is no adapter or share listener, and tracking happens only after the listener is called.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.getShareListener() != null) {
                    adapter.getShareListener().onListShareButtonClick(model);
                    adapter.trackClickWithPosition("bd/mart/home", "分享", model.mIId, position);
                }
            }
        });
        ViewBindHelper.setViewTag(shareButton, "分享");
        ViewBindHelper.manualBindNezhaData(shareButton, model.getNeZha());

        // itemClickListener reads back the model from the default tag and the position from
        // tag_first. One listener instance is shared across binds.
        itemView.setTag(model);
        itemView.setTag(R.id.tag_first, position);
        itemView.setOnClickListener(itemClickListener);

        // A begin time still in the future means the shelf state does not apply yet. All three
        // action buttons are hidden and the price uses the not-up colour.
        if (DateUtils2.isAfterNow(model.mGmtBegin)) {
            //无上下架状态，此处不显示
            shelfButton.setVisibility(View.GONE);
            pinOnceContainer.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
            setPriceColor(false);
        } else {
            buyButton.setVisibility(View.VISIBLE);
            setPriceColor(true);
            // The button style follows mOnShelf: 1 shows "已上架", 0 or any other value shows "上架".
            bindShelfButton(shelfOperateText, model.mOnShelf);
            shelfButton.setTag(model);
            shelfButton.setTag(R.id.tag_first, position);

            // The tracking type is the action the click will perform, not the current state.
            // mOnShelf 1 gives "下架"; any other value gives "上架". The view tag below uses the same
            // pair.
            Map<String, Object> shelfPathParams = new HashMap<>();
            shelfPathParams.put("type", model.mOnShelf == 1 ? "下架" : "上架");
            if (model.mOnShelf == 1) {
                ViewBindHelper.setViewTag(shelfButton, "下架");
            } else {
                ViewBindHelper.setViewTag(shelfButton, "上架");
            }
            ViewBindHelper.manualBindNezhaData(shelfButton, model.getNeZha());
            ViewBindHelper.appendData(shelfButton, shelfPathParams);
            shelfButton.setOnClickListener(shelfClickListener);

            // Promotion info replaces both the shelf and buy buttons with the pin-once button. Its
            // label is replaced only when buttonTitle is non-empty.
            if (model.mPromotionInfo != null) {
                shelfButton.setVisibility(View.GONE);
                pinOnceContainer.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(model.mPromotionInfo.buttonTitle)) {
                    pinOnceText.setText(model.mPromotionInfo.buttonTitle);
                }
                pinOnceContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mPromotionInfo is read again at click time, and nothing opens when its
                        // target is empty.
                        if (model.mPromotionInfo != null && !TextUtils.isEmpty(model.mPromotionInfo.target)) {
                            BdUtils.openTarget(v.getContext(), model.mPromotionInfo.target);
                        }
                    }
                });
            } else {
                buyButton.setVisibility(View.VISIBLE);
                pinOnceContainer.setVisibility(View.GONE);
                shelfButton.setVisibility(View.VISIBLE);
            }
        }

        //按需隐藏上下架按钮
        if (model.mIsHideOnShelfBtn && shelfButton.getVisibility() != View.GONE) {
            shelfButton.setVisibility(View.GONE);
        }

        //标题标签
        if (model.mTitleTag != null) {
            titleTagContainer.setVisibility(View.VISIBLE);
            bindTitleTag(model.mTitleTag);
        } else {
            titleTagContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a colour string it cannot parse. The
     * catch stops the remaining steps: with a bad textColor, the text is set but the background
     * and icon are not. The background is a 2dp-rounded rectangle with a 0.5dp border.
     */
    private void bindTitleTag(TitleTag titleTag) {
        try {
            titleTagText.setText(titleTag.text);
            titleTagText.setTextColor(Color.parseColor(titleTag.textColor));

            //设置背景
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(titleTag.bgColor));
            drawable.setStroke(BdUtils.dp2px(0.5f), Color.parseColor(titleTag.borderColor));
            drawable.setCornerRadius(BdUtils.dp2px(2.0f));
            titleTagBg.setBackground(drawable);

            //拉取icon
            ImageLoader.with(titleText.getContext()).load(titleTag.icon).iconStyle().into(titleTagIcon);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 没库存和售完状态的展示
     */
    private void bindSoldOutState(HomeProductModel model) {
        // Both super-hot overlays start hidden on every bind, so only a hot-sale item with zero
        // stock shows them.
        superHotSoldOutImage.setVisibility(View.GONE);
        superHotSoldOutBg.setVisibility(View.GONE);
        // Without hot sale, the standard sale-out image shows for any stock of 0 or less. With hot
        // sale, only a stock of exactly 0 shows the remote overlay image, and its background gets
        // the same screen-width aspect sizing as the product image.
        if (model.mHotSaleItem == null) {
            saleOutImage.setImageResource(R.drawable.img_shop_sale_out);
            saleOutImage.setVisibility(model.mStock <= 0 ? View.VISIBLE : View.GONE);
        } else {
            saleOutImage.setVisibility(View.GONE);
            if (model.mStock == 0) {
                superHotSoldOutImage.setVisibility(View.VISIBLE);
                superHotSoldOutBg.setVisibility(View.VISIBLE);
                adjustAspectHeight(superHotSoldOutBg);
                ImageLoader.with(context).load(model.mSuperHotSoldOutImg).iconStyle().into(superHotSoldOutImage);
            }
        }
    }

    /**
     * 设置标题及其左边距
     */
    private void bindTitle(HomeProductModel model) {
        // An empty title returns early, so the text and margins from a previous bind stay as they
        // were.
        if (TextUtils.isEmpty(model.mTitle)) {
            return;
        }

        BdUtils.setTextWithPromotions(titleText, model.mTitle, model.mTitleIcons);
        // With the shopkeeper price on and icon promotions present, only the shopkeeper promotion
        // row gets the 12dp margin. The title's margin is left as it was.
        if (MartConfig.isShopkeeperPriceEnabled() && model.iconPromotions != null && !model.iconPromotions.isEmpty()) {
            ViewGroup.MarginLayoutParams promotionParams = (ViewGroup.MarginLayoutParams) shopKeeperPromotionLayout.getLayoutParams();
            promotionParams.leftMargin = BdUtils.dp2px(leftMarginDp);
            shopKeeperPromotionLayout.setLayoutParams(promotionParams);
            return;
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
        //以【开头且无角标时缩小左边距，有标题标签时不留左边距
        if (model.mTitle.startsWith("【") && (model.mTitleIcons == null || model.mTitleIcons.size() == 0)) {
            params.leftMargin = BdUtils.dp2px(6.0f);
        } else if (model.mTitleTag != null) {
            params.leftMargin = 0;
        } else {
            params.leftMargin = BdUtils.dp2px(leftMarginDp);
        }
        titleText.setLayoutParams(params);
    }

    @Override
    public void bindPayloads(int position, Object obj, List payloads) {
        if (!(obj instanceof HomeProductModel)) {
            return;
        }
        HomeProductModel model = (HomeProductModel) obj;
        countUpView.setTitle(model.superHotText).setCount(model.soldNum);
    }

    private void bindHotSale(HomeProductModel model) {
        // The strip appears only for a hot-sale item with countInfo and positive stock. Otherwise
        // both timers are stopped, so a recycled holder does not keep ticking for its old item.
        if (model.mHotSaleItem == null || model.mHotSaleItem.countInfo == null || model.mStock <= 0) {
            hotProductContainer.setVisibility(View.GONE);
            hotProductTagImage.setVisibility(View.GONE);
            countUpView.stopTimer();
            countDownView.stopTimer();
            return;
        }
        //热销商品不显示销量提示
        sellCountText.setVisibility(View.GONE);
        hotProductContainer.setVisibility(View.VISIBLE);
        //热销商品不显示工厂直供和精选
        factoryLayout.setVisibility(View.GONE);
        rigorousSelectionContainer.setVisibility(View.GONE);

        // Milliseconds are turned into seconds to compare with mGmtBegin. Because the comparison
        // is strict, now equal to mGmtBegin still takes the preheat countdown path.
        long now = DateUtils2.currentTimeMillis() / 1000L;
        if (now > model.mGmtBegin) {
            bindHotSaleBegin(model);
        } else {
            bindHotSaleCountDown(model);
        }
    }

    /**
     * Tags the container with this item's iid so the timer callbacks below can tell whether the
     * holder still shows the same item.
     */
    private void bindHotSaleBegin(final HomeProductModel model) {
        hotProductContainer.setVisibility(View.VISIBLE);
        hotProductContainer.setBackgroundResource(R.drawable.home_bg_hot_sale_begin);
        hotProductContainer.setTag(model.mIId);
        final int iid = model.mIId;
        long now = DateUtils2.currentTimeMillis() / 1000L;
        // After hotTime the hot icon is shown, before it the selling icon. onTargetReached later
        // switches to the hot icon while the item is on screen.
        if (now > model.mHotSaleItem.hotTime) {
            bindIconPromotion(model.mHotSaleItem.hotIcon, hotProductTagImage);
        } else {
            bindIconPromotion(model.mHotSaleItem.sellingIcon, hotProductTagImage);
        }
        countDownView.setVisibility(View.GONE);
        countUpView.setVisibility(View.VISIBLE);
        if (model.mHotSaleItem.countInfo.countSteps != null) {
            // Sorts the model's own list in place before it is handed to the count-up timer.
            Collections.sort(model.mHotSaleItem.countInfo.countSteps);
        }
        // Live items show the model's sold count directly and start no timer. bindPayloads
        // refreshes these same two values later.
        if (model.isLive) {
            //直播商品用商品的销量信息
            countUpView.setTitle(model.superHotText).setCount(model.soldNum);
        } else {
            boolean dealSuccess = countUpView.startTimer(
                    model.mHotSaleItem.countInfo.baseCount,
                    model.mHotSaleItem.countInfo.countSteps,
                    model.mGmtEnd,
                    model.mHotSaleItem.hotTime);
            // startTimer returns false when it does not run. In that case the whole hot-sale strip
            // and its tag icon are hidden.
            if (dealSuccess) {
                countUpView.setOnFinishListener(new CountUpView.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        // Acts only if the container still carries this iid. The strip is then
                        // swapped for the finished image.
                        Integer target = (Integer) hotProductContainer.getTag();
                        if (target != null && target == iid) {
                            hotProductContainer.setVisibility(View.GONE);
                            hotProductTagImage.setVisibility(View.GONE);
                            saleOutImage.setVisibility(View.VISIBLE);
                            saleOutImage.setImageResource(R.drawable.img_shop_finish);
                        }
                    }

                    @Override
                    public void onTargetReached() {
                        Integer target = (Integer) hotProductContainer.getTag();
                        if (target != null && target == iid) {
                            bindIconPromotion(model.mHotSaleItem.hotIcon, hotProductTagImage);
                        }
                    }
                });
            } else {
                hotProductContainer.setVisibility(View.GONE);
                hotProductTagImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null info hides the rigorous row and its tag, and shows the shelf text again. A non-null
     * info hides the factory row and the sales text.
     */
    private void bindRigorousSelection(HomeProductModel.RigorousSelectionInfo rigorousSelectionInfo) {
        if (rigorousSelectionInfo == null) {
            rigorousSelectionContainer.setVisibility(View.GONE);
            rigorousTagImage.setVisibility(View.GONE);
            shelfOperateText.setVisibility(View.VISIBLE);
            return;
        }
        rigorousSelectionContainer.setVisibility(View.VISIBLE);
        factoryLayout.setVisibility(View.GONE);
        sellCountText.setVisibility(View.GONE);
        int iconWidth = 0;
        // Any icon object hides the shelf text, but the tag image is shown only when mIcon is set.
        // iconWidth stays 0 otherwise.
        if (rigorousSelectionInfo.icon != null) {
            shelfOperateText.setVisibility(View.GONE);
            if (rigorousSelectionInfo.icon.mIcon != null) {
                bindIconPromotion(rigorousSelectionInfo.icon, rigorousTagImage);
                iconWidth = rigorousSelectionInfo.icon.mIconWidth;
            } else {
                rigorousTagImage.setVisibility(View.GONE);
            }
        }
        // The text's left margin is the icon width through halfToPx, so the text starts after the
        // icon; with no icon the margin is 0. An empty point leaves the text and margin unchanged.
        if (!TextUtils.isEmpty(rigorousSelectionInfo.point)) {
            rigorousSelectionText.setText(rigorousSelectionInfo.point);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rigorousSelectionText.getLayoutParams();
            layoutParams.leftMargin = BdUtils.halfToPx(iconWidth);
            rigorousSelectionText.setLayoutParams(layoutParams);
        }
    }

    /**
     * With a supplier name, the title shows and the divider hides; without one, the divider takes
     * its place. The subtitle is set to "" when salePoint is empty, so text from a recycled item
     * does not remain.
     */
    private void bindSaleInfo(HomeProductModel model) {
        if (model.saleInfo != null) {
            factoryLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(model.saleInfo.supplierInfo)) {
                factoryTitleText.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                factoryTitleText.setText(model.saleInfo.supplierInfo);
            } else {
                factoryTitleText.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(model.saleInfo.salePoint)) {
                factorySubtitleText.setText(model.saleInfo.salePoint);
            } else {
                factorySubtitleText.setText("");
            }
        } else {
            factoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Preheat state: the strip is tinted with color_1EAE44, shows the preheat icon and counts down
     * to mGmtBegin.
     */
    private void bindHotSaleCountDown(final HomeProductModel model) {
        hotProductContainer.setVisibility(View.VISIBLE);
        hotProductContainer.setBackgroundColor(hotProductContainer.getResources().getColor(R.color.color_1EAE44));
        hotProductContainer.setTag(model.mIId);
        final int iid = model.mIId;
        bindIconPromotion(model.mHotSaleItem.preheatIcon, hotProductTagImage);
        countUpView.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
        countDownView.startTimer(model.mGmtBegin);
        countDownView.setOnFinishListener(new CountDownView.OnFinishListener() {
            @Override
            public void onFinish() {
                // When the countdown ends on the same item, the strip switches in place to the
                // started state, without a full rebind.
                Integer target = (Integer) hotProductContainer.getTag();
                if (target != null && target == iid) {
                    bindHotSaleBegin(model);
                }
            }
        });
    }

    /**
     * A null promotion hides the view. Otherwise width and height come from halfToPx of the icon
     * size, but only when the view already has layout params; without them only the image load
     * happens.
     */
    private void bindIconPromotion(IconPromotion iconPromotion, ImageView iv) {
        if (iconPromotion == null) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            if (iv.getLayoutParams() != null) {
                iv.getLayoutParams().width = BdUtils.halfToPx(iconPromotion.mIconWidth);
                iv.getLayoutParams().height = BdUtils.halfToPx(iconPromotion.mIconHeight);
            }
            ImageLoader.with(iv.getContext()).load(iconPromotion.mIcon).into(iv);
        }
    }

    /**
     * 设置价格的颜色
     */
    private void setPriceColor(boolean isUp) {
        // true selects color_e31436 and false selects color_1EAE44. bind passes false only when
        // the begin time is still in the future.
        int colorId = isUp ? R.color.color_e31436 : R.color.color_1EAE44;
        vipPriceCommissionView.getPriceTextView().setTextColor(context.getResources().getColor(colorId));
    }

    /**
     * 上下架按钮的样式
     *
     * @param status   上下架状态 0下架，1上架
     */
    private void bindShelfButton(TextView textView, int status) {
        int txtColor;
        int backgroundRes;
        int paddingLeftRight;
        String text;
        if (status == 1) {
            txtColor = R.color.color_E31436;
            backgroundRes = R.drawable.shape_btn_red_rect_line_3dp;
            paddingLeftRight = DisplayUtils.dp2px(4f);
            text = "已上架";
        } else if (status == 0) {
            txtColor = R.color.color_E31436;
            backgroundRes = R.drawable.shape_btn_red_rect_line_3dp;
            paddingLeftRight = DisplayUtils.dp2px(10f);
            text = "上架";
        } else {
            //其他状态
            txtColor = R.color.text_main_33;
            backgroundRes = R.drawable.shape_btn_black_radius;
            paddingLeftRight = DisplayUtils.dp2px(4f);
            text = "上架";
        }
        textView.setTextColor(AppGlobals.getApplication().getResources().getColor(txtColor));
        textView.setBackgroundResource(backgroundRes);
        textView.setText(text);
        textView.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
    }

    /**
     * Only the first icon is shown. New FrameLayout params replace the old ones, so the parent
     * must be a FrameLayout, and any margins or gravity from the layout XML are dropped.
     */
    private void bindIconPromotions(List<IconPromotion> iconPromotions, ImageView promotionImage) {
        if (iconPromotions == null || iconPromotions.isEmpty()) {
            promotionImage.setVisibility(View.GONE);
            return;
        }
        promotionImage.setVisibility(View.VISIBLE);
        IconPromotion iconPromotion = iconPromotions.get(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(BdUtils.halfToPx(iconPromotion.mIconWidth),
                BdUtils.halfToPx(iconPromotion.mIconHeight));
        promotionImage.setLayoutParams(layoutParams);
        ImageLoader.with(AppGlobals.getApplication()).load(iconPromotion.mIcon).into(promotionImage);
    }

    /**
     * 限时秒杀显示状态 0：不显示 1 开始时间 2 结束时间 3 秒杀结束
     */
    private void bindSecKill(final HomeProductModel model) {
        // Clears the previous listener first, so a timer still running from an earlier item cannot
        // change this item's views.
        secKillTimer.setOnFinishListener(null);
        //判断是否需要展示限时秒杀
        int hasHotSale = model.mHotSaleItem != null && model.mHotSaleItem.countInfo != null ? 1 : 0;
        if (model.isSecKill && model.mStock > 0 && hasHotSale == 0) {
            secKillContainer.setVisibility(View.VISIBLE);
        } else {
            secKillContainer.setVisibility(View.GONE);
        }

        //根据时间判断秒杀状态
        long gmtBegin = model.mGmtBegin;
        long gmtEnd = model.mGmtEnd;

        if (DateUtils2.isAfterNow(gmtBegin)) { //秒杀没开始
            secKillState = 1;
            secKillTitleText.setText(model.secKillTitle);
            secKillDescText.setText("距开始仅剩");
            secKillContainer.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            // Whenever mGmtEnd has passed, the sold-out overlays are replaced by the finished
            // image and no timer starts, whatever the container's visibility.
            if (DateUtils2.isPast(gmtEnd)) { //秒杀已结束
                secKillState = 3;
                secKillTitleText.setText(model.secKillTitle);
                secKillDescText.setText("已结束");
                secKillContainer.setVisibility(View.GONE);
                //秒杀结束显示已售罄,替换秒杀倒计时
                superHotSoldOutImage.setVisibility(View.GONE);
                superHotSoldOutBg.setVisibility(View.GONE);
                saleOutImage.setVisibility(View.VISIBLE);
                saleOutImage.setImageResource(R.drawable.img_shop_finish);
                return;
            } else { //秒杀进行中
                secKillState = 2;
                secKillTitleText.setText(model.secKillTitle);
                secKillDescText.setText("距结束仅剩");
                secKillContainer.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
                // gmtBegin now holds the timer target: the end time while running, the start time
                // while not started.
                gmtBegin = gmtEnd;
            }
        }

        // The timer runs only while the container is visible. State 3 returned earlier, so the
        // listener sees only 1 or 2: 1 moves to 2 and restarts toward mGmtEnd, and 2 hides the
        // container and shows the finished image.
        if (secKillContainer.getVisibility() == View.VISIBLE) {
            secKillTimer.setOnFinishListener(new CountDownText.OnFinishListener() {
                @Override
                public void onFinish() {
                    secKillTitleText.setText(model.secKillTitle);
                    if (secKillState == 1) {
                        secKillState = 2;
                        secKillDescText.setText("距结束仅剩");
                        secKillContainer.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
                        secKillTimer.show(model.mGmtEnd);
                    } else if (secKillState == 2) {
                        secKillContainer.setVisibility(View.GONE);
                        saleOutImage.setImageResource(R.drawable.img_shop_finish);
                        saleOutImage.setVisibility(View.VISIBLE);
                    }
                }
            });
            secKillTimer.show(gmtBegin);
        }
    }

    private void bindPromotions(HomeProductModel model) {
        // The list starts with the icon promotions. The sales count may be appended to it below.
        List<PromotionLayout.PromotionVO> promotionVOS = new ArrayList<>();
        if (model.iconPromotions != null && model.iconPromotions.size() > 0) {
            promotionVOS.addAll(model.iconPromotions);
        }
        // The sales count needs a non-empty mSellerCount, sellCountText still visible (not hidden
        // by hot sale or rigorous selection) and the shopkeeper price off.
        if (!TextUtils.isEmpty(model.mSellerCount) && sellCountText.getVisibility() == View.VISIBLE && !MartConfig.isShopkeeperPriceEnabled()) {
            sellCountContainer.setVisibility(View.VISIBLE);
            // When icon promotions exist, the count becomes one more grey, size-12 entry in the
            // promotion row and the text view is cleared, so the count is not shown twice.
            if (model.iconPromotions != null && !model.iconPromotions.isEmpty()) {
                //已经有icon优惠了，就把销量提示放到promotion中，否则放到原来的text TextView中
                PromotionLayout.PromotionVO promotionVO = new PromotionLayout.PromotionVO();
                promotionVO.backgroundImg = "";
                promotionVO.text = model.mSellerCount;
                promotionVO.color = "#8f8f8f";
                promotionVO.font = 12;
                promotionVOS.add(promotionVO);
                sellCountText.setText("");
            } else {
                sellCountText.setText(model.mSellerCount);
            }

        }
        promotionLayout.setData(promotionVOS);
        // For example, on a 1080px-wide screen at density 3, the cap is 1080 - 84 = 996px.
        promotionLayout.setMaxLimitSize(BdUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(maxLimitOffsetDp));
        promotionLayout.notifyDataSetChanged();
        // The shopkeeper row reuses the same list and width cap, and shows only when that list is
        // non-empty.
        if (MartConfig.isShopkeeperPriceEnabled() && !promotionVOS.isEmpty()) {
            shopKeeperPromotionLayout.setData(promotionVOS);
            shopKeeperPromotionLayout.setMaxLimitSize(BdUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(maxLimitOffsetDp));
            shopKeeperPromotionLayout.notifyDataSetChanged();
            shopKeeperPromotionLayout.setVisibility(View.VISIBLE);
        } else {
            shopKeeperPromotionLayout.setVisibility(View.GONE);
        }
    }

    private void bindPriceCommission(HomeProductModel model) {
        //先显示
        sellCountContainer.setVisibility(View.VISIBLE);
        // With the shopkeeper price off, only the button container's 4dp top margin is set, and
        // the price view is not filled here.
        if (!MartConfig.isShopkeeperPriceEnabled()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnContainer.getLayoutParams();
            layoutParams.topMargin = DisplayUtils.dp2px(smallMarginDp);
            btnContainer.setLayoutParams(layoutParams);
            return;
        }
        sellCountContainer.setVisibility(View.GONE);
        if (model == null)
            return;
        // A shopkeeper price of 0 gives the price and button block a 6.5dp top margin. Nothing
        // here resets it for other prices.
        if (model.mShopKeeperPrice == 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) priceAndBtnContainer.getLayoutParams();
            layoutParams.topMargin = DisplayUtils.dp2px(6.5F);
            priceAndBtnContainer.setLayoutParams(layoutParams);
        }
        vipPriceCommissionView.handlePrice(model.mShopKeeperPrice, model.mPrice);
        vipPriceCommissionView.handleCommission(model.mCommissionInfo);
    }

    private View.OnClickListener shelfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores the click while an earlier request is still running.
            if (productRequest != null && !productRequest.isFinish())
                return;
            // Both tags were set on shelfButton in bind. The position is the data position passed
            // to bind.
            final HomeProductModel model = (HomeProductModel) v.getTag();
            final int position = (int) v.getTag(R.id.tag_first);

            productRequest = new ProductAddRemoveRequest();
            // Action 2 is sent for an item on shelf (mOnShelf 1), and action 1 for any other
            // state.
            int action = model.mOnShelf == 1 ? 2 : 1;
            productRequest.setAction(action)
                    .setIid(model.mIId)
                    .setRequestListener(new ApiRequestListener<CommonData>() {
                        @Override
                        public void onSuccess(CommonData commonData) {
                            handleResult(commonData);
                        }

                        // Runs on success with the response body. A null body changes nothing and
                        // shows no toast.
                        public void handleResult(CommonData commonData) {
                            if (commonData == null) {
                                return;
                            }
                            // The local state flips only when commonData.success is set. The "上架" click is tracked
                            // only when commonData.success is set.
                            if (commonData.success && model.mOnShelf == 1) {
                                //当前是上架,就变为下架
                                model.mOnShelf = 0;
                                adapter.trackClickWithPosition("bd/mart/home", "下架", model.mIId, position);
                            } else if (commonData.success) {
                                model.mOnShelf = 1;
                                if (commonData.success)
                                    adapter.trackClickWithPosition("bd/mart/home", "上架", model.mIId, position);
                            }
                            // Adds one when the adapter has a header, turning the data position
                            // into the adapter position. The row is refreshed and the toast shown
                            // even when success is false.
                            adapter.notifyItemChanged(position + (adapter.hasHeader() ? 1 : 0));
                            ToastUtils.show(commonData.message);
                        }

                        // Both callbacks are empty: a failed request leaves the model unchanged
                        // and shows nothing.
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
            ApiBlockChecker.sendRequest(productRequest);
        }
    };


    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The model tag is cast without a check. A position tag that is not an Integer is
            // reported as -1.
            HomeProductModel model = (HomeProductModel) v.getTag();
            int position = v.getTag(R.id.tag_first) instanceof Integer ? (Integer) v.getTag(R.id.tag_first) : -1;
            adapter.trackItemClick("bd/mart/home", "赛马商品列表", model.mIId, position, model.item_track_data, "");

            // A non-empty mJumpTarget is tried first. The detail URL is used only when it is empty
            // or the route does not open.
            if (!TextUtils.isEmpty(model.mJumpTarget)) {
                boolean result = RouterUtils.tryOpenRoute(AppGlobals.getApplication(), model.mJumpTarget);
                if (result) {
                    return;
                }
            }
            // Builds the detail URL from iid, seller count, stock text and the seckill flag. With
            // %s, a null count or stock text becomes "null" in the URL.
            String path = String.format("%s?iid=%d&seller_count=%s&stock_text=%s&is_seckill=%b", BdUtils.buildSchemeUrl("bd/product/detail"),
                    model.mIId, model.mSellerCount, model.mStockDesc, model.isSecKill);
            HBRouter.open(AppGlobals.getApplication(), path);
        }
    };

}
