/*
 * Shows one recommended product as a vertical card: image, title, optional repurchase line, then
 * either promotion tags or a sale count, and one of two price displays chosen by login state.
 * setData may run again on the same view. Each optional view's visibility is set in both branches
 * so no earlier product's state remains. Clicks report the last bound item through
 * OnProductClickListener.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;

/**
 * 显示推荐商品的 view
 */

public class RecommendItemView extends LinearLayout {
    /**
     * Subtracted from half the screen width to get the default pixel limit for the promotion tags.
     */
    private static final float SIDE_MARGIN_DP = 29;
    private static final int DEFAULT_WIDTH = 112;
    private static final int DEFAULT_HEIGHT = 14;
    /**
     * Font size in dip passed to PromotionLayout.setFontSize.
     */
    private static final int DEFAULT_FONT_SIZE = 10;

    private SquareRoundedImageView productImage;
    private TextView titleView;

    //佣金
    private VipPriceCommissionView vipPriceCommissionView;
    //买手价格
    private PriceTextView buyerPriceView;
    private PriceTextView originPriceView;

    // 优惠折扣标签
    private PromotionLayout promotionLayout;
    // 累计销量
    private TextView sellCountView;
    // 复购率
    private TextView repurchaseView;

    private OnProductClickListener productClickListener;

    public RecommendItemView(Context context) {
        super(context);
        initViews();
    }

    public RecommendItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecommendItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setOnProductClickListener(OnProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    /**
     * Assumes a two-column grid. For example, a 1080px screen at density 3 gives 540 - 87 = 453px
     * for the tags.
     */
    public void setData(RecommendItemInfo itemInfo) {
        setData(itemInfo,
                // 2位列
                BdUtils.getScreenWidth(AppGlobals.getApplication()) / 2 - DisplayUtils.dp2px(SIDE_MARGIN_DP)
        );
    }

    /**
     * maxPromotionWidth is in pixels. A null info returns at once, leaving the previous product
     * and click listener on screen.
     */
    public void setData(final RecommendItemInfo info, int maxPromotionWidth) {
        if (info == null) {
            return;
        }

        // The listener captures this call's info and replaces any earlier one, so clicks always
        // report the latest product.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productClickListener != null) {
                    productClickListener.onProductClick(info);
                }
            }
        });

        ImageLoader.with(getContext()).asBitmap().dontAnimate().load(info.mImg)
                .into(productImage);
        titleView.setText(info.mTitle);
        BdUtils.setTextWithPromotions(titleView, info.mTitle, info.mTitleIcons);
        if (!TextUtils.isEmpty(info.mRepurchaseText)) {
            repurchaseView.setVisibility(View.VISIBLE);
            repurchaseView.setText(info.mRepurchaseText);
        } else {
            repurchaseView.setVisibility(View.GONE);
        }

        // Promotion tags and the sale count are exclusive: items with tags never show a sale
        // count.
        if (info.iconPromotions != null && info.iconPromotions.size() > 0) {
            promotionLayout.setVisibility(View.VISIBLE);
            promotionLayout.setMaxLimitSize(maxPromotionWidth);
            promotionLayout.setFontSize(DEFAULT_FONT_SIZE);
            promotionLayout.setData(info.iconPromotions);
            promotionLayout.notifyDataSetChanged();

            sellCountView.setVisibility(View.GONE);
        } else {
            promotionLayout.setVisibility(View.GONE);

            String saleCountText = "";
            // A sale tip wins; without one, a positive count is shown, e.g. 25 gives "25人已买";
            // otherwise the line is hidden.
            if (TextUtils.isEmpty(info.mSaleTip)) {
                if (info.mSaleNum > 0) {
                    saleCountText = info.mSaleNum + "人已买";
                }
            } else {
                saleCountText = info.mSaleTip;
            }
            if (TextUtils.isEmpty(saleCountText)) {
                sellCountView.setVisibility(View.GONE);
            } else {
                sellCountView.setVisibility(View.VISIBLE);
                sellCountView.setText(saleCountText);
            }
        }

        //佣金
        if (BdLoginState.isBdOrLoggedOut()) {
            originPriceView.setVisibility(GONE);
            buyerPriceView.setVisibility(GONE);
            vipPriceCommissionView.setVisibility(VISIBLE);
            //店主展示佣金
            vipPriceCommissionView.handleCommission(info.mCommissionInfo);
            vipPriceCommissionView.handlePrice(info.mShopKeeperPrice, info.mPrice);

        } else {
            vipPriceCommissionView.setVisibility(GONE);
            // A zero or negative original price hides the struck price rather than showing 0.
            if (info.mOriginPrice <= 0) {
                originPriceView.setVisibility(View.GONE);
            } else {
                originPriceView.setVisibility(View.VISIBLE);
                originPriceView.setOrigiPrice(info.mOriginPrice);
            }
            buyerPriceView.setVisibility(VISIBLE);
            buyerPriceView.setPrice(info.mPrice);
        }

    }

    private void initViews() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bd_recommend_product_bg);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_item_recommend, this, true);

        productImage = (SquareRoundedImageView) findViewById(R.id.iv_product);
        titleView = (TextView) findViewById(R.id.tv_title);
        buyerPriceView = (PriceTextView) findViewById(R.id.tv_price_buyer);
        originPriceView = (PriceTextView) findViewById(R.id.tv_price_ori);
        vipPriceCommissionView = (VipPriceCommissionView) findViewById(R.id.vip_price_commission_view);
        promotionLayout = findViewById(R.id.pl_promotion);
        sellCountView = (TextView) findViewById(R.id.tv_sell_count);
        repurchaseView = (TextView) findViewById(R.id.tv_repurchase);
    }

    public interface OnProductClickListener {
        void onProductClick(RecommendItemInfo info);
    }

}
