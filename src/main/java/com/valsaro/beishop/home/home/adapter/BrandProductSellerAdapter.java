/*
 * Supplies the seller variant of the brand product list. The base adapter asks
 * getProductViewHolder for each holder, and each holder inflates the seller row layout and fills
 * it from one brand product bean. Tapping a row opens the bean's target and reports a click event
 * labelled with the adapter's subTab and tabName.
 */
package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.List;

public class BrandProductSellerAdapter extends BaseBrandProductAdapter {

    public BrandProductSellerAdapter(Context context, List<HomeNewProductModel.BrandProductInfosBean> source) {
        super(context, source);
    }

    @Override
    protected BaseViewHolder getProductViewHolder(Context context) {
        return new ProductViewHolder(context);
    }

    public class ProductViewHolder extends BaseViewHolder<HomeNewProductModel.BrandProductInfosBean> {

        @BindView(R2.id.siv_pro)
        SquareImageView sivPro;//商品的大图
        @BindView(R2.id.tv_price)
        PriceTextView tvPrice;//商品的价格
        @BindView(R2.id.tv_commission_desc)
        TextView tvCommissionDesc;//商品的佣金文案
        @BindView(R2.id.tv_commission_value)
        TextView tvCommissionValue;//商品的佣金金额
        @BindView(R2.id.ll_container)
        LinearLayout llContainer;//商品的容器视图
        public ProductViewHolder(Context context) {
            super(context, R.layout.layout_item_np_brand_product_seller);
        }

        @Override
        public void bindData(final int position, final HomeNewProductModel.BrandProductInfosBean bean) {
            // A null bean returns before any view is touched, so the row keeps the image, price
            // and listener from its last bind.
            if (bean == null){
                return;
            }
            ImageLoader.with(BrandProductSellerAdapter.this.mContext).load(bean.mImg).into(sivPro);
            tvPrice.setText(BdUtils.formatPrice(bean.mPrice));

            // Commission text is written only when the bean carries commission data. Without it,
            // the two commission views keep whatever they showed before.
            if (bean.mCommission!=null){
                tvCommissionDesc.setText(bean.mCommission.commissionTitle);
                // commissionValue goes through DisplayUtils.parseInt before BdUtils.appendPrice,
                // which is given an empty prefix.
                tvCommissionValue.setText(BdUtils.appendPrice("",DisplayUtils.parseInt(bean.mCommission.commissionValue)));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BdUtils.openTarget(BrandProductSellerAdapter.this.mContext, bean.mTarget);
                    // The event name is filled with subTab first and tabName second, and the list
                    // position is sent as a string, so position 3 becomes "3".
                    BrandProductSellerAdapter.this.clickEvent(String.format("新品_%stab_%s商品列表_点击",BrandProductSellerAdapter.this.subTab,BrandProductSellerAdapter.this.tabName),bean.mIid,bean.mItemTrackData,position+"");
                }
            });
        }
    }
}
