/*
 * Shows one product in a brand row's horizontal list: price, image, an optional promotion tag,
 * commission text, and the side padding that StoreBrandItemHolder computed. All of the work is in
 * bindProduct, since bindData is empty. A tap opens product.target and logs an event carrying the
 * eventId and position passed in.
 */
package com.valsaro.beishop.store.manager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.RecyclerHolder;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.manager.request.ProductListModel;

import java.util.HashMap;
import java.util.Map;

public class StoreBrandProductHolder extends RecyclerHolder<ProductListModel> {
    @BindView(R.id.fl_product_img)
    View mFlProductImg;

    @BindView(R.id.iv_product_img)
    ImageView mIvProductImg;

    @BindView(R.id.iv_product_tag)
    ImageView mIvProductTag;

    @BindView(R.id.tv_product_price)
    TextView mTvPrice;

    @BindView(R.id.tv_product_commission_desc)
    TextView mTvCommissionDesc;

    @BindView(R.id.tv_product_commission)
    TextView mTvCommission;

    public StoreBrandProductHolder(ViewGroup parent) {
        super(parent, R.layout.store_item_brand_product);
    }

    public void bindProduct(final ProductListModel product, final int eventId, final int position) {
        if (product == null) {
            return;
        }
        mTvPrice.setText(BdUtils.formatPrice(product.price));
        ImageLoader.with(getContext()).load(product.img).productStyle().into(mIvProductImg);
        // Only the first promotion icon is shown. When there are none, the tag is hidden so that a
        // recycled view does not keep an old icon.
        if (product.mIconPromotions != null && product.mIconPromotions.size() > 0) {
            ImageLoader.with(getContext()).load(product.mIconPromotions.get(0).mIcon).into(mIvProductTag);
            mIvProductTag.setVisibility(View.VISIBLE);
        } else {
            mIvProductTag.setVisibility(View.GONE);
        }
        if (product.mCommissionInfo != null) {
            mTvCommissionDesc.setText(product.mCommissionInfo.mDesc);
            mTvCommission.setText(BdUtils.formatPrice(product.mCommissionInfo.mValue));
        } else {
            // Cleared rather than left alone, so a recycled view does not show the previous
            // product's commission.
            mTvCommissionDesc.setText("");
            mTvCommission.setText("");
        }
        // Keeps the layout's top and bottom padding and replaces only the left and right values
        // that bindBrand wrote into the model.
        itemView.setPadding(product.leftPadding, itemView.getPaddingTop(), product.rightPadding, itemView.getPaddingBottom());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.tryOpenRoute(getContext(), product.target);
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("event_id", eventId);
                // This is the brand row value (already halved by the caller), not this product's
                // index in the list.
                param.put("position", position);
                analyse("APP我的店_品牌专柜_商品区块", param);
            }
        });
    }

    @Override
    public void bindData(ProductListModel data) {

    }
}
