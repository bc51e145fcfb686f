/*
 * Buyer-side brand product adapter: it supplies the product holder that BaseBrandProductAdapter
 * creates for product-type items. Each product cell shows the image, a promotion icon, a price tip
 * that is hidden for the Bd login type, and the shopkeeper price when one is set. A click opens
 * the item's target.
 */
package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandProductBuyerAdapter extends BaseBrandProductAdapter {

    public BrandProductBuyerAdapter(Context context, List<HomeNewProductModel.BrandProductInfosBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder getProductViewHolder(Context context) {
        return new ProductViewHolder(context);
    }

    public class ProductViewHolder extends BaseViewHolder<HomeNewProductModel.BrandProductInfosBean> {
        @BindView(R2.id.siv_pro)
        SquareImageView sivPro;
        @BindView(R2.id.tv_price)
        PriceTextView tvPrice;
        @BindView(R2.id.ll_container)
        LinearLayout llContainer;
        @BindView(R2.id.tv_price_tip)
        TextView tvPriceTip;
        @BindView(R2.id.iv_shop_keeper_tag)
        ImageView ivShopKeeperTag;

        public ProductViewHolder(Context context) {
            super(context, R.layout.layout_item_np_brand_product_buyer);
        }

        @Override
        public void bindData(int pos, final HomeNewProductModel.BrandProductInfosBean data) {
            if (data == null) {
                return;
            }

            ImageLoader.with(BrandProductBuyerAdapter.this.mContext).load(data.mImg).into(sivPro);
            tvPriceTip.setVisibility(BdLoginState.isBdLoginType() ? View.GONE : View.VISIBLE);
            BdUtils.loadIconPromotion(data.mShopkeeperIcons, ivShopKeeperTag);

            // A shopkeeper price of 0 or below falls back to mPrice, while any positive value is
            // shown instead of it.
            if (data.mShopKeeperPrice > 0) {
                tvPrice.setText(BdUtils.formatPrice(data.mShopKeeperPrice));
            } else {
                tvPrice.setText(BdUtils.formatPrice(data.mPrice));
            }

            // The listener is set on every bind that passes the null check, replacing the previous
            // one, so a click opens the current data's target.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BdUtils.openTarget(BrandProductBuyerAdapter.this.mContext, data.mTarget);
                    // This click logs a fixed tab and event name and does not go through
                    // clickEvent, so the tracking params from setTrackParams are not sent.
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("tab", "新品");
                    maps.put("e_name", "上新tab_品牌上新_品牌商品点击");
                    EventTracker.getInstance().trackEvent("event_click", maps);
                }
            });

        }
    }
}
