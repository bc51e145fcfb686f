/*
 * Shows coupon-eligible products as cards whose square images take half the screen width less a
 * small gap, so two fit across. Each bind loads and sizes the image, fills title and price, then
 * uses BdLoginState to choose the extras: original price for third-party logins and commission for
 * the Bd login type. A click hands the item's target to the ad handler chain, or, when there is no
 * target, opens the product detail scheme with the item's iid.
 */
package com.valsaro.beishop.mine.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.model.CouponPdtListItemModel;

import java.util.List;
import java.util.Locale;

/**
 * 红包商品列表适配器
 */

public class CouponProductListAdapter extends PageRecyclerViewAdapter<CouponPdtListItemModel> {
    /**
     * The gap in pixels left between the two columns.
     */
    private static final int SPACING = DisplayUtils.dp2px(4f);
    /**
     * Computed once at class load from the screen width; for example, a 1080 px screen with a 12
     * px gap gives (1080 - 12) / 2 = 534 px per image side.
     */
    private static final int ITEM_SIZE = (DisplayUtils.getScreenWidth(AppGlobals.getApplication()) - SPACING) / 2;

    public CouponProductListAdapter(Context context, List<CouponPdtListItemModel> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_product_list_item_double, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips holders of any other class, since only ProductViewHolder has the views bound
        // below.
        if (!(holder instanceof ProductViewHolder)) {
            return;
        }
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        final CouponPdtListItemModel item = mData.get(position);
        // A null item is skipped, leaving the holder showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        bindItem(viewHolder, item);
    }

    private void bindItem(ProductViewHolder holder, final CouponPdtListItemModel item) {
        ImageLoader.with(mContext)
                .load(item.mImg)
                .defaultPlaceholder()
                .centerCrop()
                .into(holder.productImg);
        // Width and height are set to the same value on every bind, so the image is always square
        // whatever size the layout declares.
        holder.productImg.getLayoutParams().width = ITEM_SIZE;
        holder.productImg.getLayoutParams().height = ITEM_SIZE;

        holder.title.setText(item.mTitle);
        holder.priceView.setPrice(item.mPrice);

        // The original price appears only for third-party logins and only when positive; zero or
        // negative hides it.
        if (BdLoginState.isThirdPartyType() && item.mOriginPrice > 0) {
            holder.originPriceView.setVisibility(View.VISIBLE);
            holder.originPriceView.setOrigiPrice(item.mOriginPrice);
        } else {
            holder.originPriceView.setVisibility(View.GONE);
        }

        // Commission shows only for the Bd login type with commission info present; both its label
        // and value hide together otherwise.
        if (BdLoginState.isBdLoginType() && item.mCommissionInfo != null) {
            holder.commissionDesc.setVisibility(View.VISIBLE);
            holder.commissionValue.setVisibility(View.VISIBLE);
            holder.commissionDesc.setText(item.mCommissionInfo.mDesc);
            holder.commissionValue.setText(
                    BdUtils.appendPrice("", item.mCommissionInfo.mValue));
        } else {
            holder.commissionDesc.setVisibility(View.GONE);
            holder.commissionValue.setVisibility(View.GONE);
        }

        // Stock of zero or below shows the sold-out overlay.
        holder.saleOutView.setVisibility(item.mStock > 0 ? View.GONE : View.VISIBLE);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty target is wrapped in an Ads object and dispatched through the
                // handler chain against the current activity.
                if(!TextUtils.isEmpty(item.mTarget)) {
                    Ads ads = new Ads();
                    ads.target = item.mTarget;
                    AdsHandlerChain.handleAds(ads, AppGlobals.getCurrentActivity());
                } else {
                    // With no target, the URL becomes the built scheme plus "?iid=" and the id,
                    // e.g. iid 123 gives "...?iid=123"; the fixed locale keeps the number format
                    // independent of device settings.
                    HBRouter.open(AppGlobals.getApplication(),
                            String.format(Locale.CHINA, "%s?iid=%d",
                                    BdUtils.buildSchemeUrl("bd/product/detail"), item.mIId));
                }
            }
        });
    }

    private static class ProductViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView productImg;
        private TextView title;
        private PriceTextView priceView;
        private PriceTextView originPriceView;
        private TextView commissionDesc;
        private TextView commissionValue;
        private View saleOutView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            productImg = (ImageView) itemView.findViewById(R.id.iv_product_img);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
            originPriceView = (PriceTextView) itemView.findViewById(R.id.tv_origin_price);
            commissionDesc = (TextView) itemView.findViewById(R.id.tv_commission_desc);
            commissionValue = (TextView) itemView.findViewById(R.id.tv_commission_value);
            saleOutView = itemView.findViewById(R.id.iv_sale_out);
        }
    }
}
