/*
 * Binds one brand row: the brand name, its logo and a horizontal strip of that brand's products.
 * bindBrand fills the header, rebuilds the product strip and sets the header click. Each product
 * becomes a ProductItemView whose image width is fixed when the view is built. Header and product
 * clicks both send an event_click tracking event with the brand or item id, then open the bean's
 * route through RouterUtils.tryOpenRoute. The context passed in is used for image loading,
 * inflation and routing.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CollectionBrandList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionBrandViewHolder extends RecyclerView.ViewHolder {
    /**
     * These four values are used only to work out the product image width in
     * ProductItemView.initView; itemSpacing is also the left margin between products.
     */
    private static final int columnCount = 3;//列数
    private static final int itemSpacing = DisplayUtils.dp2px(6.0F);
    private static final int horizontalPadding = DisplayUtils.dp2px(12.0F);//容器水平边距
    private static final int gutter = DisplayUtils.dp2px(6.0F);//槽距

    private Context context;
    private LinearLayout topContainer;//顶部容器
    private SquareRoundedImageView brandLogoView;//品牌logo
    private TextView brandNameView;//品牌名称
    private LinearLayout productContainer;//商品列表容器

    public CollectionBrandViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
        initViews();
    }

    private void initViews() {
        topContainer = itemView.findViewById(R.id.ll_top_container);
        brandLogoView = itemView.findViewById(R.id.iv_brand_logo);
        brandNameView = itemView.findViewById(R.id.tv_brand_name);
        productContainer = itemView.findViewById(R.id.ll_product_container);
    }

    /**
     * A null bean leaves the row showing whatever it was last bound with. The header listener is
     * replaced on every bind, so it always uses the latest bean.
     */
    public void bindBrand(CollectionBrandList.BrandItemsBean bean) {
        if (bean == null) {
            return;
        }
        brandNameView.setText(bean.mBrandName);
        bindProducts(bean.mProducts);
        //品牌logo
        ImageLoader.with(context)
                .load(bean.mBrandLogo)
                .defaultPlaceholder()
                .into(brandLogoView);
        topContainer.setOnClickListener(v -> onBrandClick(bean, v));
    }

    private void onBrandClick(CollectionBrandList.BrandItemsBean bean, View v) {
        //品牌点击埋点
        trackBrandClick(bean.mBrandId);
        //跳转链接
        RouterUtils.tryOpenRoute(context, bean.mBrandTarget);
    }

    /**
     * 商品列表
     *
     * @param productList
     */
    private void bindProducts(List<CollectionBrandList.BrandItemsBean.ProductsBean> productList) {
        // Clearing first matters because holders are reused; without it, a rebound row would keep
        // the previous brand's products and add the new ones after them. A null or empty list
        // leaves the strip empty.
        productContainer.removeAllViews();
        if (productList == null || productList.isEmpty()) {
            return;
        }
        for (int i = 0; i < productList.size(); i++) {
            final CollectionBrandList.BrandItemsBean.ProductsBean beanProduct = productList.get(i);
            // A new view is created for every product on every bind; none are reused.
            ProductItemView product = new ProductItemView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the gaps between products get a margin: with three products the left margins
            // are 0, itemSpacing, itemSpacing.
            if (i != 0) {
                params.leftMargin = itemSpacing;
            }
            product.bindProduct(beanProduct);
            productContainer.addView(product, params);
        }
    }

    /**
     * 商品列表内部商品项
     */
    private class ProductItemView extends LinearLayout {
        private Context context;
        private SquareRoundedImageView productImage;//商品图
        private VariableSizePriceTextView priceView;//价格
        private TextView earnDescView;//收益文本
        private TextView earnView;//收益金额

        ProductItemView(Context context) {
            this(context, null);
        }

        ProductItemView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, -1);
        }

        ProductItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.context = context;
            initView();
        }

        private void initView() {
            // Passing this as the root attaches the inflated layout to this LinearLayout, so the
            // returned view is this view, and the children are found through it.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_collection_brand_item_product_item, this);
            productImage = view.findViewById(R.id.iv_product_img);
            priceView = view.findViewById(R.id.tv_price);
            earnDescView = view.findViewById(R.id.tv_earn_desc);
            earnView = view.findViewById(R.id.tv_earn);
            //商品图
            ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
            //图片宽度=(屏幕宽度-两侧边距*2-间隔*2-槽距*2)/columnCount
            int childWidth = (BdUtils.getScreenWidth(context) - horizontalPadding * 2 - itemSpacing * 2 - gutter * 2) / columnCount;
            layoutParams.width = childWidth;
        }

        /**
         * Called once for each newly created product view, just before it is added to the strip.
         */
        private void bindProduct(CollectionBrandList.BrandItemsBean.ProductsBean bean) {
            //价格
            priceView.setPrice(bean.mPrice);
            //商品图
            ImageLoader.with(context)
                    .load(bean.mImg)
                    .defaultPlaceholder()
                    .into(productImage);
            //收益
            if (bean.mCommission != null) {
                earnDescView.setVisibility(View.VISIBLE);
                earnDescView.setText(bean.mCommission.mDesc);
                earnView.setVisibility(View.VISIBLE);
                earnView.setText(BdUtils.appendPrice("", bean.mCommission.mValue));
            } else {
                earnView.setVisibility(View.GONE);
                earnDescView.setVisibility(View.GONE);
            }
            //商品列表内部商品项点击事件
            this.setOnClickListener(v -> onProductClick(bean, v));
        }

        private void onProductClick(CollectionBrandList.BrandItemsBean.ProductsBean bean, View v) {
            //商品点击埋点
            trackProductClick(bean.mIid);
            //跳转链接
            RouterUtils.tryOpenRoute(context, bean.mTarget);
        }
    }


    /**
     * Builds the payload for an event_click event: e_name holds the fixed brand-click event name
     * and bid holds the brand id.
     */
    private void trackBrandClick(int bid) {
        Map<String, Object> eventMap = new HashMap<>();
        String eventName = "品牌列表_品牌点击";//每个列表项需要打的埋点
        eventMap.put("e_name", eventName);
        eventMap.put("bid", bid);
        EventTracker.getInstance().trackEvent("event_click", eventMap);
    }

    /**
     * Same shape as trackBrandClick, but with the product-click event name and the item id stored
     * under iid.
     */
    private void trackProductClick(int iid) {
        Map<String, Object> eventMap = new HashMap<>();
        String eventName = "品牌列表_商品点击";//每个列表项需要打的埋点
        eventMap.put("e_name", eventName);
        eventMap.put("iid", iid);
        EventTracker.getInstance().trackEvent("event_click", eventMap);
    }

}
