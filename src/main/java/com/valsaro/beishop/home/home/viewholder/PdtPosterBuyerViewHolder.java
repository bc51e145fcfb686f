/*
 * Binds one HomeProductModel to a poster-style product card and wires its click routing and
 * tracking. The card shows the cover image, title, sales, promotion icons, a seckill countdown,
 * hot-sale counters, factory or rigorous-selection info, the shopkeeper price and the buy button.
 * bind runs its binders in a fixed order, and several of them write the same views (sell count,
 * sale-out icon, factory and rigorous rows), so a later binder's visibility wins over an earlier
 * one. Timer callbacks can fire after the holder is reused, so the hot-sale ones compare the
 * hot-product layout's tag with the item id they captured. The seckillState field carries the
 * seckill phase from bindSeckill into its timer callback, and bindPayloads refreshes only the live
 * sold count.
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
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.TitleTag;
import com.valsaro.beishop.bdbase.view.PromotionLayout;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CountDownText;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.view.CountDownView;
import com.valsaro.beishop.home.home.view.CountUpView;

import java.util.List;

/**
 * 精选商品列表Item(Poster样式，针对买手)
 */
@Deprecated
public class PdtPosterBuyerViewHolder extends ViewHolder {

    /**
     * Used as 2dp for the title-tag and shopkeeper-price corner radii and for the gap between
     * shopkeeper icons.
     */
    private static final float smallSpacingDp = 2f;
    /**
     * Subtracted from the screen width to cap the promotion row: on a 1080px screen where 28dp is
     * 84px, the cap is 996px.
     */
    private static final float limitOffsetDp = 28f;

    /**
     * Used only for click tracking from the buy-button and item listeners.
     */
    private HomeListAdapter adapter;
    private VariableSizePriceTextView priceView;
    private LinearLayout promotionContainer;
    private LinearLayout shopkeeperPriceContainer;
    private TextView vipPriceView;
    private ImageView productImage;
    private ImageView promotionIcon;
    private ImageView saleOutIcon;
    private ImageView superHotSoldOutIcon;
    private View superHotSoldOutBg;
    private TextView titleView;
    private TextView sellCountView;
    private TextView buyButton;
    private FrameLayout seckillLayout;
    private TextView seckillTitleView;
    private TextView seckillDescView;
    private CountDownText seckillTimer;
    /**
     * Seckill phase that the timer callback reads: 1 before the start, 2 while running, 3 after
     * the end.
     */
    private int seckillState;
    private View hotProductLayout;
    private CountUpView countUpView;
    private CountDownView countDownView;
    private ImageView hotProductTag;
    private ImageView rigorousTag;
    private LinearLayout factoryLayout;
    private FrameLayout rigorousLayout;
    private TextView factoryTitleView;
    private TextView factorySubtitleView;
    private TextView rigorousSelectionView;
    private View dividerView;
    private TextView pricePrefixView;
    private View marginView;
    private PromotionLayout promotionLayout;
    private LinearLayout contentContainer;
    private View titleTagContainer;
    private ImageView titleTagIcon;
    private TextView titleTagText;
    private ImageView titleTagBg;

    /**
     * Looks up each child view once; the poster image is sized as soon as it is found.
     */
    public PdtPosterBuyerViewHolder(View itemView, HomeListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        priceView = itemView.findViewById(R.id.tv_price);
        promotionContainer = itemView.findViewById(R.id.ll_promotion_container);
        shopkeeperPriceContainer = itemView.findViewById(R.id.ll_shopkeeper_price);
        vipPriceView = itemView.findViewById(R.id.tv_vip_price);
        productImage = itemView.findViewById(R.id.iv_product_img);
        promotionIcon = itemView.findViewById(R.id.iv_promotion);
        saleOutIcon = itemView.findViewById(R.id.iv_sale_out);
        superHotSoldOutIcon = itemView.findViewById(R.id.iv_super_hot_sold_out);
        superHotSoldOutBg = itemView.findViewById(R.id.view_super_hot_sold_out_bg);
        titleView = itemView.findViewById(R.id.tv_title);
        sellCountView = itemView.findViewById(R.id.tv_sell_count);
        buyButton = itemView.findViewById(R.id.tv_buy);
        seckillLayout = itemView.findViewById(R.id.fl_seckill);
        seckillTitleView = itemView.findViewById(R.id.tv_seckill_title);
        seckillDescView = itemView.findViewById(R.id.tv_seckill_desc);
        seckillTimer = itemView.findViewById(R.id.cd_seckill_timer);
        hotProductLayout = itemView.findViewById(R.id.fl_hot_product);
        countUpView = itemView.findViewById(R.id.count_up_view);
        countDownView = itemView.findViewById(R.id.count_down_view);
        hotProductTag = itemView.findViewById(R.id.iv_hot_product_tag);
        rigorousTag = itemView.findViewById(R.id.iv_rigorous_tag);
        factoryLayout = itemView.findViewById(R.id.ll_factory);
        rigorousLayout = itemView.findViewById(R.id.fl_rigorous_selection);
        factoryTitleView = itemView.findViewById(R.id.tv_factory_title);
        factorySubtitleView = itemView.findViewById(R.id.tv_factory_subtitle);
        rigorousSelectionView = itemView.findViewById(R.id.tv_rigorous_selection);
        dividerView = itemView.findViewById(R.id.view_divider);
        applyPosterSize(productImage);
        pricePrefixView = itemView.findViewById(R.id.tv_price_prefix);
        marginView = itemView.findViewById(R.id.view_margin);
        promotionLayout = itemView.findViewById(R.id.pl_promotion);
        contentContainer = itemView.findViewById(R.id.ll_content_container);
        titleTagContainer=itemView.findViewById(R.id.title_tag_container);
        titleTagIcon=itemView.findViewById(R.id.iv_title_tag_icon);
        titleTagText=itemView.findViewById(R.id.tv_title_tag_text);
        titleTagBg=itemView.findViewById(R.id.iv_title_tag_bg);
    }

    /**
     * Sets the width to the screen width and the height to 350/750 of it, so a 1080px screen gives
     * 1080 × 350 / 750 = 504px. A null view is ignored. It is also applied to the super-hot
     * sold-out overlay so the overlay matches the image size.
     */
    private static void applyPosterSize(View productImage) {
        if (productImage == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = DisplayUtils.getScreenWidth(AppGlobals.getApplication());
        layoutParams.height = (int) (layoutParams.width * 350f / 750f);
    }

    /**
     * Anything other than a HomeProductModel leaves the card untouched. The call order matters:
     * bindSeckill can override the sale-out icon set by bindSuperHotState, and
     * bindRigorousSelection, bindHotProduct and bindShopkeeperPrice hide the sell count and
     * factory row that earlier steps may have shown.
     */
    @Override
    public void bind(final int position, Object obj) {
        if (!(obj instanceof HomeProductModel)) {
            return;
        }
        final HomeProductModel model = (HomeProductModel) obj;
        // 商品封面
        ImageLoader.with(AppGlobals.getApplication())
                .load(model.mRectImg).productStyle()
                .into(productImage);
        // 商品标题
        bindTitle(model);
        // 销量
        if (TextUtils.isEmpty(model.mSellerCount)) {
            sellCountView.setVisibility(View.GONE);
        } else {
            sellCountView.setVisibility(View.VISIBLE);
            sellCountView.setText(model.mSellerCount);
        }
        // 商品推广图标
        loadPromotionIcons(model.mIconPromotions, promotionIcon);
        // 超级热卖标识
        bindSuperHotState(model);
        // 秒杀
        bindSeckill(model);
        // 厂牌信息
        bindSaleInfo(model);
        // 严选信息
        bindRigorousSelection(model.mRigorousSelectionInfo);
        // 热卖活动
        bindHotProduct(model);
        //卡片样式
        applyCardStyle(contentContainer,marginView,false);
        // 店主价
        bindShopkeeperPrice(model);
        // 价格前缀
        if (model.mPricePrefix != null && !TextUtils.isEmpty(model.mPricePrefix.text)) {
            pricePrefixView.setVisibility(View.VISIBLE);
            pricePrefixView.setText(model.mPricePrefix.text);
            // The prefix color changes only when one is given; otherwise the view keeps whatever
            // color it already had, including one from a previously bound item.
            if (!TextUtils.isEmpty(model.mPricePrefix.color)) {
                pricePrefixView.setTextColor(Color.parseColor(model.mPricePrefix.color));
            }
        } else {
            pricePrefixView.setVisibility(View.GONE);
        }
        // 立即购买
        if (DateUtils2.isAfterNow(model.mGmtBegin)) {
            // A begin time still in the future gives the not-started button and a green price.
            // Otherwise the button reads buy-now and turns grey for stock of zero or less, or red
            // when stock is left.
            buyButton.setBackgroundResource(R.drawable.shape_btn_solid_green_radius_3dp);
            buyButton.setText(R.string.home_buy_not_begin);
            priceView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else {
            buyButton.setText(R.string.home_buy_now);
            buyButton.setBackgroundResource(model.mStock <= 0 ?
                    R.drawable.shape_btn_solid_grey_radius_3dp : R.drawable.shape_btn_solid_red_radius_3dp);
            priceView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
        }
        //售价
        priceView.setPrice(model.mPrice);
        // Tracks the click first, then opens mJumpTarget if it is set and RouterUtils accepts it.
        // Every other case falls back to the product detail route with only the item id.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.trackClickWithPosition("bd/mart/home", "立即购买", model.mIId, position);
                if (!TextUtils.isEmpty(model.mJumpTarget)) {
                    if (RouterUtils.tryOpenRoute(AppGlobals.getApplication(), model.mJumpTarget)) {
                        return;
                    }
                }
                HBRouter.open(AppGlobals.getApplication(), BdUtils.buildSchemeUrl("bd/product/detail") + "?iid=" + model.mIId);
            }
        });
        // Item tap: for an isBdYxSp item, a logged-out user is sent to the login route and nothing
        // is tracked.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (model.isBdYxSp) {
                    if (!AccountManager.isLogin()) {
                        //未登录
                        HBRouter.open(AppGlobals.getCurrentActivity(), "beibeiaction://beidian/ask_login");
                        return;
                    }
                }

                // 赛马统计, 点击item
                adapter.trackItemClick("bd/mart/home", "赛马商品列表", model.mIId,position, model.item_track_data,"");

                // Routing mirrors the buy button, but the detail fallback also carries the sales
                // count, stock text and seckill flag. %d formats mIId as an integer and %b formats
                // isSecKill as true or false.
                if (!TextUtils.isEmpty(model.mJumpTarget)) {
                    if (RouterUtils.tryOpenRoute(AppGlobals.getCurrentActivity(), model.mJumpTarget)) {
                        return;
                    }
                }
                HBRouter.open(AppGlobals.getApplication(), String.format("%s?iid=%d&seller_count=%s&stock_text=%s&is_seckill=%b",
                        BdUtils.buildSchemeUrl("bd/product/detail"), model.mIId, model.mSellerCount, model.mStockDesc, model.isSecKill));
            }
        });

        // The promotion data is replaced, capped to the screen width minus limitOffsetDp, then
        // redrawn.
        promotionLayout.setData(model.iconPromotions);
        promotionLayout.setMaxLimitSize(BdUtils.getScreenWidth(AppGlobals.getApplication()) - DisplayUtils.dp2px(limitOffsetDp));
        promotionLayout.notifyDataSetChanged();
        // A null title tag hides the whole tag container; otherwise bindTitleTag fills it.
        if (model.mTitleTag != null) {
            titleTagContainer.setVisibility(View.VISIBLE);
            bindTitleTag(model.mTitleTag);
        } else {
            titleTagContainer.setVisibility(View.GONE);
        }

    }
    /**
     * Color.parseColor throws IllegalArgumentException for a color string it cannot parse. The
     * catch logs the exception and skips the remaining steps, so a bad color leaves the background
     * or icon from the earlier binding in place.
     */
    private void bindTitleTag(TitleTag titleTag) {
        try {
            titleTagText.setText(titleTag.text);
            titleTagText.setTextColor(Color.parseColor(titleTag.textColor));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(titleTag.bgColor));
            // The tag background is a fill with a half-dp border in the tag's border color and 2dp
            // rounded corners.
            drawable.setStroke(BdUtils.dp2px(0.5f), Color.parseColor(titleTag.borderColor));
            drawable.setCornerRadius(BdUtils.dp2px(smallSpacingDp));
            titleTagBg.setBackground(drawable);
            ImageLoader.with(titleView.getContext()).load(titleTag.icon).iconStyle().into(titleTagIcon);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    /**
     * A positive shopkeeper price replaces the sell count with the VIP price. Otherwise the sell
     * count keeps the visibility the earlier binders gave it.
     */
    private void bindShopkeeperPrice(HomeProductModel model) {
        if (model.mShopKeeperPrice > 0) {
            sellCountView.setVisibility(View.GONE);
            shopkeeperPriceContainer.setVisibility(View.VISIBLE);
            // Icons left over from a recycled holder are cleared; this item's are added only for a
            // non-empty list, spaced 2dp apart.
            promotionContainer.removeAllViews();
            if (model.mShopkeeperIcons != null && !model.mShopkeeperIcons.isEmpty()) {
                int offset = DisplayUtils.dp2px(smallSpacingDp);
                BdUtils.setIconPromotions(model.mShopkeeperIcons, promotionContainer, offset);
            }
            vipPriceView.setText(BdUtils.formatPrice(model.mShopKeeperPrice));
            // Without a color pair the container keeps its existing background. With one, the
            // start color blends left to right into the end color.
            if (model.mShopkeeperColor != null) {
                GradientDrawable backgroundDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                        Color.parseColor(model.mShopkeeperColor.startColor),
                        Color.parseColor(model.mShopkeeperColor.endColor)
                });
                backgroundDrawable.setCornerRadius(DisplayUtils.dp2px(smallSpacingDp));
                shopkeeperPriceContainer.setBackground(backgroundDrawable);
            }
        } else {
            shopkeeperPriceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定标题
     *
     * @param model 该项的Model
     */
    private void bindTitle(HomeProductModel model) {
        // An empty title returns before the margin or text is touched, so the view keeps its
        // previous contents.
        if (TextUtils.isEmpty(model.mTitle)) {
            return;
        }
        // 处理标题与标签的间距
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        // A title that opens with 【 and has a null or empty icon list gets a 6dp left margin. Any
        // other title gets 12dp; for example, 【X】 with one icon gets 12dp.
        if (model.mTitle.startsWith("【") && (model.mTitleIcons == null || model.mTitleIcons.size() == 0)) {
            layoutParams.leftMargin = BdUtils.dp2px(6.0f);
        } else {
            layoutParams.leftMargin = BdUtils.dp2px(12.0f);
        }
        titleView.setLayoutParams(layoutParams);
        BdUtils.setTextWithPromotions(titleView, model.mTitle, model.mTitleIcons);
    }

    /**
     * Partial refresh: only the count-up title and sold number are rewritten, and running timers
     * and other views are left as they are.
     */
    @Override
    public void bindPayloads(int position, Object obj, List payloads) {
        if (!(obj instanceof HomeProductModel)) {
            return;
        }
        HomeProductModel model = (HomeProductModel) obj;
        countUpView.setTitle(model.superHotText).setCount(model.soldNum);
    }

    /**
     * 超级热卖标识
     */
    private void bindSuperHotState(HomeProductModel model) {
        // Both super-hot overlays are hidden first so a reused card does not keep them.
        superHotSoldOutIcon.setVisibility(View.GONE);
        superHotSoldOutBg.setVisibility(View.GONE);
        // An item without a hot-sale entry shows the plain sale-out image when its stock is zero
        // or below.
        if (model.mHotSaleItem == null) {
            saleOutIcon.setImageResource(R.drawable.img_shop_sale_out);
            saleOutIcon.setVisibility(model.mStock <= 0 ? View.VISIBLE : View.GONE);
            return;
        }
        saleOutIcon.setVisibility(View.GONE);
        // 超级热卖售罄
        if (model.mStock == 0) {
            superHotSoldOutIcon.setVisibility(View.VISIBLE);
            superHotSoldOutBg.setVisibility(View.VISIBLE);
            applyPosterSize(superHotSoldOutBg);
            ImageLoader.with(context).load(model.mSuperHotSoldOutImg).iconStyle().into(superHotSoldOutIcon);
        }
    }

    /**
     * 绑定热卖商品
     *
     * @param model 该项的Model
     */
    private void bindHotProduct(HomeProductModel model) {
        // The hot-sale row needs a hot-sale item with count info and stock above zero. Otherwise
        // the row is hidden and both timers are stopped for this card.
        if (model.mHotSaleItem == null || model.mHotSaleItem.countInfo == null || model.mStock <= 0) {
            hotProductLayout.setVisibility(View.GONE);
            hotProductTag.setVisibility(View.GONE);
            countUpView.stopTimer();
            countDownView.stopTimer();
        } else {
            hotProductLayout.setVisibility(View.VISIBLE);
            // While the row shows, the sell count, factory and rigorous rows are hidden,
            // overriding the earlier binders.
            sellCountView.setVisibility(View.GONE);
            factoryLayout.setVisibility(View.GONE);
            rigorousLayout.setVisibility(View.GONE);
            // mGmtBegin is compared in seconds. With 5,000 ms now and a begin of 4, the sale has
            // started and counts up; with a begin of 5 it still counts down.
            if (DateUtils2.currentTimeMillis() / 1000L > model.mGmtBegin) {
                bindHotSaleCountUp(model);
            } else {
                bindHotSaleCountDown(model);
            }
        }
    }

    /**
     * When info is present, shows the rigorous-selection row and hides the factory row and sell
     * count.
     */
    private void bindRigorousSelection(HomeProductModel.RigorousSelectionInfo rigorousSelectionInfo) {
        if (rigorousSelectionInfo == null) {
            rigorousLayout.setVisibility(View.GONE);
        } else {
            // The offset stays 0 without an icon, so the text starts at the left edge. With an
            // icon it becomes the icon width passed through halfToPx, which moves the text past
            // the tag.
            int offset = 0;
            rigorousLayout.setVisibility(View.VISIBLE);
            factoryLayout.setVisibility(View.GONE);
            sellCountView.setVisibility(View.GONE);
            if (rigorousSelectionInfo.icon != null && rigorousSelectionInfo.icon.mIcon != null) {
                loadPromotionIcon(rigorousSelectionInfo.icon, rigorousTag);
                offset = rigorousSelectionInfo.icon.mIconWidth;
            } else {
                rigorousTag.setVisibility(View.GONE);
            }
            // The margin is recalculated only when there is point text.
            if (!TextUtils.isEmpty(rigorousSelectionInfo.point)) {
                rigorousSelectionView.setText(rigorousSelectionInfo.point);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rigorousSelectionView.getLayoutParams();
                layoutParams.leftMargin = BdUtils.halfToPx(offset);
                rigorousSelectionView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * With sale info the factory row shows: a supplier line hides the divider, and no supplier
     * shows the divider instead. An empty sale point clears the subtitle so a reused card does not
     * show old text.
     */
    private void bindSaleInfo(HomeProductModel model) {
        if (model.saleInfo != null) {
            factoryLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(model.saleInfo.supplierInfo)) {
                factoryTitleView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                factoryTitleView.setText(model.saleInfo.supplierInfo);
            } else {
                factoryTitleView.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(model.saleInfo.salePoint)) {
                factorySubtitleView.setText(model.saleInfo.salePoint);
            } else {
                factorySubtitleView.setText("");
            }
        } else {
            factoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示热销的正计数
     */
    private void bindHotSaleCountUp(final HomeProductModel model) {
        // The item id is stored as the layout's tag and captured in iid. The callbacks act only
        // while the two still match, so a timer that outlives a recycled card cannot change
        // another item.
        hotProductLayout.setVisibility(View.VISIBLE);
        hotProductLayout.setBackgroundResource(R.drawable.home_bg_hot_sale_begin);
        hotProductLayout.setTag(model.mIId);
        final int iid = model.mIId;
        // A current time past targetTime (in seconds) shows the target icon; otherwise the begin
        // icon shows.
        if (DateUtils2.currentTimeMillis() / 1000L > model.mHotSaleItem.targetTime) {
            loadPromotionIcon(model.mHotSaleItem.targetIcon, hotProductTag);
        } else {
            loadPromotionIcon(model.mHotSaleItem.beginIcon, hotProductTag);
        }
        countDownView.setVisibility(View.GONE);
        countUpView.setVisibility(View.VISIBLE);
        // A live item shows the given title and sold number without a timer. Other items start the
        // count-up timer, and when startTimer returns false the row and tag are hidden.
        if (model.isLive) {
            countUpView.setTitle(model.superHotText).setCount(model.soldNum);
        } else if (countUpView.startTimer(model.mHotSaleItem.countInfo.startCount, model.mHotSaleItem.countInfo.countStep, model.mGmtEnd, model.mHotSaleItem.targetTime)) {
            countUpView.setOnFinishListener(new CountUpView.OnFinishListener() {

                @Override
                public void onFinish() {
                    // On finish, the row and tag disappear and the finished image replaces the
                    // sale-out icon.
                    Integer tagInt = (Integer) hotProductLayout.getTag();
                    // 防止复用View出现问题
                    if (tagInt != null && tagInt == iid) {
                        hotProductLayout.setVisibility(View.GONE);
                        hotProductTag.setVisibility(View.GONE);
                        saleOutIcon.setVisibility(View.VISIBLE);
                        saleOutIcon.setImageResource(R.drawable.img_shop_finish);
                    }
                }

                @Override
                public void onTargetReached() {
                    // Reaching the target while counting swaps in the target icon.
                    Integer tagInt = (Integer) hotProductLayout.getTag();
                    // 防止复用View出现问题
                    if (tagInt != null && tagInt == iid) {
                        loadPromotionIcon(model.mHotSaleItem.targetIcon, hotProductTag);
                    }
                }
            });
        } else {
            hotProductLayout.setVisibility(View.GONE);
            hotProductTag.setVisibility(View.GONE);
        }
    }

    /**
     * 显示热销的倒计时
     */
    private void bindHotSaleCountDown(final HomeProductModel model) {
        hotProductLayout.setVisibility(View.VISIBLE);
        // A green background marks the preheat phase, unlike the begin drawable used while
        // counting up.
        hotProductLayout.setBackgroundColor(hotProductLayout.getResources().getColor(R.color.color_1EAE44));
        hotProductLayout.setTag(model.mIId);
        final int iid = model.mIId;
        loadPromotionIcon(model.mHotSaleItem.preheatIcon, hotProductTag);
        countUpView.setVisibility(View.GONE);
        countDownView.setVisibility(View.VISIBLE);
        // Counts down to mGmtBegin. On finish, if the card still shows this item, it switches in
        // place to the count-up view.
        countDownView.startTimer(model.mGmtBegin);
        countDownView.setOnFinishListener(new CountDownView.OnFinishListener() {

            @Override
            public void onFinish() {
                Integer tagInt = (Integer) hotProductLayout.getTag();
                // 防止复用View出现问题
                if (tagInt != null && tagInt == iid) {
                    bindHotSaleCountUp(model);
                }
            }
        });
    }

    /**
     * A null promotion hides the view. Otherwise the icon's width and height go through halfToPx
     * into the existing layout params before the image loads.
     */
    private void loadPromotionIcon(IconPromotion promotion, ImageView imageView) {
        if (promotion == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (imageView.getLayoutParams() != null) {
                imageView.getLayoutParams().width = BdUtils.halfToPx(promotion.mIconWidth);
                imageView.getLayoutParams().height = BdUtils.halfToPx(promotion.mIconHeight);
            }
            ImageLoader.with(imageView.getContext()).load(promotion.mIcon).into(imageView);
        }
    }

    /**
     * 加载列表中的推广图标
     */
    private void loadPromotionIcons(List<IconPromotion> iconPromotions, ImageView ivPromotion) {
        if (iconPromotions != null && !iconPromotions.isEmpty()) {
            ivPromotion.setVisibility(View.VISIBLE);
            // 只加载第一张图片
            IconPromotion iconPromotion = iconPromotions.get(0);
            // Only the first icon of the list is shown. Its size goes into new FrameLayout params
            // that replace the old ones, so any margins or gravity from the layout file are
            // dropped.
            ivPromotion.setLayoutParams(new FrameLayout.LayoutParams(
                    BdUtils.halfToPx(iconPromotion.mIconWidth), BdUtils.halfToPx(iconPromotion.mIconHeight)));
            ImageLoader.with(AppGlobals.getApplication())
                    .load(iconPromotion.mIcon)
                    .into(ivPromotion);
        } else {
            ivPromotion.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定秒杀
     *
     * @param model 该项的Model
     */
    private void bindSeckill(final HomeProductModel model) {
        // Clearing the listener first stops a timer left from a previously bound item from running
        // this item's callback.
        seckillTimer.setOnFinishListener(null);
        boolean isHotSale = model.mHotSaleItem != null && model.mHotSaleItem.countInfo != null;
        // The seckill bar shows only for a seckill item with stock above zero that fails the
        // hot-sale test bindHotProduct applies.
        if (model.isSecKill && model.mStock > 0 && !isHotSale) {
            seckillLayout.setVisibility(View.VISIBLE);
        } else {
            seckillLayout.setVisibility(View.GONE);
        }
        long begin = model.mGmtBegin;
        long end = model.mGmtEnd;
        // The phase comes from the begin and end times: not started is 1 with a green bar, ended
        // is 3, and running is 2 with an accent bar.
        if (DateUtils2.isAfterNow(begin)) {
            seckillState = 1;
            seckillTitleView.setText(model.secKillTitle);
            seckillDescView.setText("距开始仅剩");
            seckillLayout.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.color_1EAE44));
        } else if (DateUtils2.isPast(end)) {
            // An ended item shows the finished image in place of any sale-out or super-hot
            // overlay, hides the bar and starts no timer.
            seckillState = 3;
            saleOutIcon.setVisibility(View.VISIBLE);
            saleOutIcon.setImageResource(R.drawable.img_shop_finish);
            superHotSoldOutIcon.setVisibility(View.GONE);
            superHotSoldOutBg.setVisibility(View.GONE);
            seckillTitleView.setText(model.secKillTitle);
            seckillDescView.setText("已结束");
            seckillLayout.setVisibility(View.GONE);
            return;
        } else {
            seckillState = 2;
            seckillTitleView.setText(model.secKillTitle);
            seckillDescView.setText("距结束仅剩");
            seckillLayout.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
            // While the sale runs, the timer counts to the end time instead of the begin time.
            begin = end;
        }
        // The timer and its listener start only when the bar is visible.
        if (seckillLayout.getVisibility() == View.VISIBLE) {
            seckillTimer.setOnFinishListener(new CountDownText.OnFinishListener() {
                @Override
                public void onFinish() {
                    seckillTitleView.setText(model.secKillTitle);
                    // The end of phase 1 means the sale has just begun: the phase moves to 2, the
                    // timer restarts toward mGmtEnd, and the price and button switch to the buying
                    // style. The end of phase 2 hides the bar and shows the finished image.
                    if (seckillState == 1) {
                        seckillState = 2;
                        seckillDescView.setText("距结束仅剩");
                        seckillLayout.setBackgroundColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
                        // 秒杀开始，读取结束时间倒计时
                        seckillTimer.show(model.mGmtEnd);
                        priceView.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.colorAccent));
                        priceView.setPrice(model.mPrice);
                        buyButton.setBackgroundResource(R.drawable.shape_btn_solid_red_radius_6dp);
                        buyButton.setText(R.string.home_buy_now);
                    } else if (seckillState == 2) {
                        // 秒杀结束，隐藏view&显示秒杀结束信息
                        seckillLayout.setVisibility(View.GONE);
                        saleOutIcon.setImageResource(R.drawable.img_shop_finish);
                        saleOutIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
            seckillTimer.show(begin);
        }
    }
}
