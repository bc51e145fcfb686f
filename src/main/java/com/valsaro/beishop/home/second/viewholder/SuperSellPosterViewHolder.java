/*
 * Turns a SuperSellProductModel into one product poster row of the super-sell list. The
 * constructor calls bindViews once to cache every child view, and bindData then fills the image,
 * tags, title, seller count, price, activity strip, sold-out badge, background and header for each
 * item it is given. Login state decides whether the VIP price and commission view or the buyer
 * price row is shown. updatePriceByTime then recolours the price by comparing the current time
 * with the sale start. A tap notifies the optional listener, reports a track event through the
 * adapter, and opens the product's jump target or else the product detail route.
 */
package com.valsaro.beishop.home.second.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.PromotionLayout;
import com.valsaro.beishop.bdbase.view.RoundCornerLayout;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.second.adapter.SuperSellHomeListAdapter;
import com.valsaro.beishop.home.second.model.SuperSellProductModel;

import java.util.List;
import java.util.Locale;

/**
 * 超级卖货 商品海报ViewHolder
 */
public class SuperSellPosterViewHolder extends BaseSuperSellViewHolder {
    /**
     * Turns the millisecond clock into seconds so it can be compared with mGmtBegin, which is read
     * here as seconds.
     */
    private static final int MILLIS_PER_SECOND = 1000;
    /**
     * Optional; onItemClick checks it for null before calling it.
     */
    private OnProductClickListener listener;

    /**
     * Used only to report click tracking from onItemClick.
     */
    private SuperSellHomeListAdapter adapter;

    /**
     * Receives the position captured when the row was bound, not a position looked up at tap time.
     */
    public interface OnProductClickListener {
        void onProductClick(int position);
    }

    public void setOnProductClickListener(OnProductClickListener onProductClickListener) {
        this.listener = onProductClickListener;
    }

    /**
     * bindViews runs here, so every view field is set before the adapter can call bindData.
     */
    public SuperSellPosterViewHolder(@NonNull View itemView, SuperSellHomeListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        bindViews();
    }

    private ImageView image;
    private ImageView iconTag;
    private ImageView saleOut;
    private TextView title;
    private PromotionLayout promotionLayout;

    private LinearLayout sellCountContainer;
    private ImageView hotSellCount;
    private TextView sellCount;
    private VipPriceCommissionView vipPriceCommissionView;

    private LinearLayout buyerPriceContainer;
    private VariableSizePriceTextView priceBuyer;
    private PriceTextView originPriceBuyer;

    private RelativeLayout bottomContainer;
    private ImageView bottomTag;
    private TextView tagPrefix, tagTitle;
    private TextView rightBtn;
    private View mask;
    private View maskSeller;
    private View maskBuyer;

    private RoundCornerLayout bgContainer;
    private ImageView pdtBg;

    private ConstraintLayout activityTitle;

    private ImageView activityTitleIcon;
    private TextView activityTitleText;


    /**
     * Looks up each child view once; the later layout-param changes assume these IDs exist in the
     * inflated layout.
     */
    private void bindViews() {
        image = itemView.findViewById(R.id.iv_img);
        iconTag = itemView.findViewById(R.id.iv_img_tag);
        bottomTag = itemView.findViewById(R.id.iv_bottom_tag);
        saleOut = itemView.findViewById(R.id.iv_sale_out);

        title = itemView.findViewById(R.id.tv_title);

        promotionLayout = itemView.findViewById(R.id.pl_promotion);

        sellCountContainer = itemView.findViewById(R.id.ll_sell_count_container);
        sellCount = itemView.findViewById(R.id.tv_sell_count);
        vipPriceCommissionView = itemView.findViewById(R.id.vip_price_commission_view);

        buyerPriceContainer = itemView.findViewById(R.id.ll_buyer_price_container);
        priceBuyer = itemView.findViewById(R.id.vpt_price_buyer);
        originPriceBuyer = itemView.findViewById(R.id.origin_price_buyer);

        bottomContainer = itemView.findViewById(R.id.rl_bottom_container);
        tagPrefix = itemView.findViewById(R.id.tv_tag_prefix_info);
        tagTitle = itemView.findViewById(R.id.tv_tag_title_info);

        hotSellCount = itemView.findViewById(R.id.iv_hot_sell_count);
        rightBtn = itemView.findViewById(R.id.tv_right_btn);

        mask = itemView.findViewById(R.id.view_mask);

        bgContainer = itemView.findViewById(R.id.rcl_bg_container);
        pdtBg = itemView.findViewById(R.id.iv_pdt_bg);

        activityTitle = itemView.findViewById(R.id.cl_activity_title);
        activityTitleIcon = itemView.findViewById(R.id.iv_activity_title_icon);
        activityTitleText = itemView.findViewById(R.id.tv_activity_title_text);

        maskSeller = itemView.findViewById(R.id.view_mask_seller);

        maskBuyer = itemView.findViewById(R.id.view_mask_buyer);

    }

    /**
     * Anything that is not a SuperSellProductModel, including null, returns at once and leaves the
     * row showing what it was last bound with.
     */
    public void bindData(int position, Object itemData) {
        SuperSellProductModel product = itemData instanceof SuperSellProductModel ? (SuperSellProductModel) itemData : null;
        if (product == null) {
            return;
        }

        // 宝贝主图
        ImageLoader.with(mContext).load(product.mImg).defaultPlaceholder().into(image);
        // Only the first entry of mIconPromotions is drawn, over the main image.
        bindIconPromotion(product.mIconPromotions, iconTag);
        // 标题栏
        bindPromotions(product.iconPromotions);
        BdUtils.setTextWithPromotions(title, product.mTitle, product.mTitleIcons);
        // 卖家数
        bindSellerCount(product);

        // 价格
        bindPrice(product);

        // 项目点击
        bindClickListener(product, position);

        // Runs after bindPrice so that the colour is applied after the price views have been
        // filled.
        updatePriceByTime(product);

        // 活动信息
        bindActivityInfo(product);

        // 售罄
        int visibility = product.mStock <= 0 ? View.VISIBLE : View.GONE;
        // A stock of zero or below shows the sold-out badge; any positive stock hides it.
        saleOut.setVisibility(visibility);

        // 窄屏时隐藏右按钮
        if (BdUtils.getScreenWidth(mContext) < NARROW_SCREEN_WIDTH) {
            rightBtn.setVisibility(View.GONE);
            mask.setVisibility(View.VISIBLE);
        }

        // 背景
        bindPdtBackground(product.mBackgroundImage);
        // 头部
        bindHeader(product.mHeader);
    }

    /**
     * With mGmtBegin at 1000, a time of 999 s picks the not-on-sale colour and 1001 s picks the
     * on-sale colour. At exactly 1000 neither branch runs, so the colour stays unchanged.
     */
    private void updatePriceByTime(HomeProductModel product) {
        long currentTime = DateUtils2.currentTimeMillis() / MILLIS_PER_SECOND;
        if (currentTime < product.mGmtBegin) {
            setPriceColor(false);
        } else if (currentTime > product.mGmtBegin) {
            setPriceColor(true);
        }
    }

    /**
     * onSale picks color_e31436 and otherwise color_1EAE44. The bd login type colours the VIP
     * view's price text if it has one; every other state colours priceBuyer.
     */
    private void setPriceColor(boolean onSale) {
        int priceColor = mContext.getResources().getColor(onSale ? R.color.color_e31436 : R.color.color_1EAE44);
        if (BdLoginState.isBdLoginType()) {
            if (vipPriceCommissionView.getPriceTextView() != null) {
                vipPriceCommissionView.getPriceTextView().setTextColor(priceColor);
            }
        } else {
            priceBuyer.setTextColor(priceColor);
        }
    }

    private static final int NARROW_SCREEN_WIDTH = 640;

    /**
     * The strip needs both an activity title and an icon; if either is missing, the whole bottom
     * container is hidden.
     */
    private void bindActivityInfo(SuperSellProductModel product) {
        if (product.mActivityTitle == null || product.mActivityIcon == null) {
            bottomContainer.setVisibility(View.GONE);
            return;
        }
        // The icon is sized from the width and height given in the model, converted from dp to
        // pixels before the image loads.
        ViewGroup.LayoutParams params = bottomTag.getLayoutParams();
        params.width = BdUtils.dp2px(product.mActivityIcon.width);
        params.height = BdUtils.dp2px(product.mActivityIcon.height);
        bottomTag.setLayoutParams(params);
        ImageLoader.with(mContext).load(product.mActivityIcon.url).into(bottomTag);
        tagTitle.setText(product.mActivityTitle.title);
        tagPrefix.setText(product.mActivityTitle.prefixTitle);

        bottomContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Bd and logged-out users get the shopkeeper price plus commission with the seller mask;
     * everyone else gets the sale price and original price with the buyer mask. Only the chosen
     * price container is made visible here.
     */
    private void bindPrice(SuperSellProductModel product) {
        if (BdLoginState.isBdOrLoggedOut()) {
            vipPriceCommissionView.setVisibility(View.VISIBLE);
            vipPriceCommissionView.handlePrice(product.mShopKeeperPrice, product.mPrice);
            vipPriceCommissionView.handleCommission(product.mCommissionInfo);
            maskSeller.setVisibility(View.VISIBLE);
            maskBuyer.setVisibility(View.GONE);
        } else {
            buyerPriceContainer.setVisibility(View.VISIBLE);
            priceBuyer.setPrice(product.mPrice);
            originPriceBuyer.setOrigiPrice(product.mOriginPrice);
            maskSeller.setVisibility(View.GONE);
            maskBuyer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Whether the row shows depends on mSellerCount being non-empty, but the text shown comes from
     * realSellerDesc.
     */
    private void bindSellerCount(SuperSellProductModel product) {
        if (TextUtils.isEmpty(product.mSellerCount)) {
            sellCountContainer.setVisibility(View.GONE);
        } else {
            // Without realSellerIcon, the hot icon keeps whatever size and image it already had.
            if (product.realSellerIcon != null) {
                ViewGroup.LayoutParams params = hotSellCount.getLayoutParams();
                params.width = BdUtils.dp2px(product.realSellerIcon.width);
                params.height = BdUtils.dp2px(product.realSellerIcon.height);
                hotSellCount.setLayoutParams(params);
                ImageLoader.with(mContext).load(product.realSellerIcon.url).into(hotSellCount);
            }
            sellCountContainer.setVisibility(View.VISIBLE);
            sellCount.setText(product.realSellerDesc);
        }
    }

    /**
     * Items of type "gradient" are given the gold gradient drawable in place, which changes the
     * model objects. Doing this again on rebind gives the same result.
     */
    private void bindPromotions(List<PromotionLayout.PromotionVO> promotions) {
        if (promotions == null || promotions.isEmpty()) {
            promotionLayout.setVisibility(View.GONE);
        } else {
            for (PromotionLayout.PromotionVO promotion : promotions) {
                if (promotion != null && TextUtils.equals("gradient", promotion.type)) {
                    promotion.gradientResId = R.drawable.shape_gold_gradient_2dp_radius;
                }
            }
            // The data is set before the notify call, so the layout redraws from the new list.
            promotionLayout.setData(promotions);
            promotionLayout.notifyDataSetChanged();
            promotionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindIconPromotion(List<IconPromotion> promotions, ImageView iconTag) {
        if (promotions == null || promotions.isEmpty()) {
            iconTag.setVisibility(View.GONE);
        } else {
            iconTag.setVisibility(View.VISIBLE);
            IconPromotion iconPromotion = promotions.get(0);
            // The cast requires iv_img_tag to sit directly inside a ConstraintLayout; any other
            // parent would throw ClassCastException.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iconTag.getLayoutParams();
            params.width = BdUtils.dp2px(iconPromotion.mIconWidth);
            params.height = BdUtils.dp2px(iconPromotion.mIconHeight);
            iconTag.setLayoutParams(params);
            ImageLoader.with(mContext).load(iconPromotion.mIcon).into(iconTag);
        }
    }

    private void bindClickListener(SuperSellProductModel product, int position) {
        // The lambda captures this bind's position and product, so a tap reports the values from
        // the last bind.
        itemView.setOnClickListener((v) -> onItemClick(position, product, v));
    }

    /**
     * The listener is notified first, then the click is tracked, then navigation happens. The
     * detail fallback formats e.g. iid 123, seller count "5", stock "3", not seckill into
     * "?iid=123&seller_count=5&stock_text=3&is_seckill=false", inserting the strings as they are.
     */
    private void onItemClick(int position, SuperSellProductModel product, View v) {
        if (listener != null) {
            listener.onProductClick(position);
        }
        adapter.trackItemClick(
            "bd/super_sale/home",
            "超级卖货TAB_精选商品列表点击",
            product.mIId,
            position,
            product.item_track_data
        );

        if (!TextUtils.isEmpty(product.mJumpTarget)) {
            // 如果mJumpTarget能打开，则直接使用
            if (RouterUtils.tryOpenRoute(mContext, product.mJumpTarget)) {
                return;
            }
        }

        // 未配置或无法打开mJumpTarget，则跳转商详
        HBRouter.open(mContext, String.format(Locale.CHINA, "%s?iid=%d&seller_count=%s&stock_text=%s&is_seckill=%b",
            BdUtils.buildSchemeUrl("bd/product/detail"),
            product.mIId, product.mSellerCount, product.mStockDesc, product.isSecKill));
    }

    /**
     * A missing background or an empty icon URL hides the container; otherwise only the height is
     * taken from the model and the width stays as the layout gives it.
     */
    private void bindPdtBackground(IconPromotion bgImage) {
        if (bgImage == null || TextUtils.isEmpty(bgImage.mIcon)) {
            bgContainer.setVisibility(View.GONE);
        } else {
            bgContainer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = pdtBg.getLayoutParams();
            params.height = BdUtils.dp2px(bgImage.mIconHeight);
            pdtBg.setLayoutParams(params);
            ImageLoader.with(mContext).load(bgImage.mIcon).into(pdtBg);
        }
    }

    /**
     * With no header model the whole title bar is hidden; otherwise the icon and the text are each
     * shown or hidden on their own.
     */
    private void bindHeader(SuperSellProductModel.PdtHeader headerModel) {
        if (headerModel == null) {
            activityTitle.setVisibility(View.GONE);
            return;
        }
        activityTitle.setVisibility(View.VISIBLE);
        // 标题前缀icon
        if (headerModel.mSubImg != null) {
            activityTitleIcon.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams iconParams = activityTitleIcon.getLayoutParams();
            iconParams.width = BdUtils.dp2px(headerModel.mSubImg.mIconWidth);
            iconParams.height = BdUtils.dp2px(headerModel.mSubImg.mIconHeight);
            activityTitleIcon.setLayoutParams(iconParams);
            ImageLoader.with(mContext).load(headerModel.mSubImg.mIcon).into(activityTitleIcon);
        } else {
            activityTitleIcon.setVisibility(View.GONE);
        }
        // 主标题
        if (headerModel.content != null) {
            activityTitleText.setVisibility(View.VISIBLE);
            activityTitleText.setText(headerModel.content.content);
            try {
                // A null or malformed colour string throws from parseColor; the catch keeps the
                // text with its previous colour.
                activityTitleText.setTextColor(Color.parseColor(headerModel.content.color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activityTitleText.setVisibility(View.GONE);
        }
    }
}
