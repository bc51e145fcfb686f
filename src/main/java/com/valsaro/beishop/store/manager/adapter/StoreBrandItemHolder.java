/*
 * Binds one brand row: logo, name, star level, a share button and a horizontal list of that
 * brand's products, each shown by StoreBrandProductHolder through the inner adapter. Callers must
 * use bindBrand, because bindData does nothing. A share tap goes to the listener given at
 * construction and logs an event, and a row tap opens the brand's jumpUrl. Before the inner
 * adapter is built, bindBrand writes edge paddings into the product models, which the product
 * holders later apply.
 */
package com.valsaro.beishop.store.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.view.RecyclerHolder;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.manager.request.ProductListModel;
import com.valsaro.beishop.store.manager.request.ProductListResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreBrandItemHolder extends RecyclerHolder<ProductListResult.BrandItem> {

    @BindView(R.id.iv_brand_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_brand_name)
    TextView mBrandName;
    @BindView(R.id.tv_brand_star_level)
    TextView mTvStarLevel;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Replaced on every bind that has products and set to null otherwise, so it always matches
     * what mRecyclerView shows.
     */
    private StoreBrandProductAdapter adapter;

    /**
     * May be null, in which case a share tap only logs the event.
     */
    private StoreManagePdtListAdapter.OnSuperBrandShareListener shareListener;

    public StoreBrandItemHolder(ViewGroup parent, StoreManagePdtListAdapter.OnSuperBrandShareListener shareListener) {
        super(parent, R.layout.store_item_brand_item);
        // Relies on the bound views already being assigned when super returns, since mRecyclerView
        // is used right away.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.shareListener = shareListener;
    }

    /**
     * Must be called on each bind with the row's position in the outer list. The click listeners
     * capture this brand and position, so each call replaces them. A null brand returns early and
     * leaves the previous brand's views and listeners in place.
     */
    public void bindBrand(final ProductListResult.BrandItem brand, final int position) {
        if (brand == null) {
            return;
        }
        mBrandName.setText(brand.name);
        ImageLoader.with(getContext()).load(brand.logo).iconStyle().into(mIvLogo);
        mTvStarLevel.setText(brand.starLevelDesc);

        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShare(brand.shareInfo);
                }
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("event_id", brand.brandId);
                // Logs one less than the row position, so a brand at row 3 is reported as position
                // 2.
                param.put("position", position -1);
                analyse("APP我的店_品牌专柜_去分享", param);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty jumpUrl makes the row tap do nothing.
                if (!TextUtils.isEmpty(brand.jumpUrl)) {
                    HBRouter.open(getContext(), brand.jumpUrl);
                }
            }
        });
        // A new product adapter is created on every bind that has products, so a recycled row
        // shows the bound brand's list.
        if (brand.items != null && brand.items.size() > 0) {
            final int count = brand.items.size();
            // first and last products get the wider edge padding
            for (int i = 0; i < count; i++) {
                ProductListModel product = brand.items.get(i);
                // For three products, item 0 gets 12dp left and 3dp right, item 1 gets 3dp on both
                // sides, and item 2 gets 3dp left and 12dp right. A single product gets 12dp on
                // both sides.
                product.leftPadding = DisplayUtils.dp2px(i == 0 ? 12.0F : 3.0F);
                product.rightPadding = DisplayUtils.dp2px(i == count -1 ? 12.0F : 3.0F);
            }
            // Passes position / 2 as the position every product tap in this row logs, so rows 4
            // and 5 both report 2.
            adapter = new StoreBrandProductAdapter(getContext(), brand.items, brand.brandId, position / 2);
            mRecyclerView.setAdapter(adapter);
        } else {
            // Clearing the adapter stops a recycled row from still showing the previous brand's
            // products.
            adapter = null;
            mRecyclerView.setAdapter(null);
        }
    }

    /**
     * Left empty; the row is only filled through bindBrand.
     */
    @Override
    public void bindData(ProductListResult.BrandItem data) {

    }

    /**
     * Sizes each product's image frame to a square of itemWidth and forwards the brand id and row
     * value to every product holder.
     */
    private class StoreBrandProductAdapter extends PageRecyclerViewAdapter<ProductListModel> {
        private int eventId;
        private int position;
        private int itemWidth;

        public StoreBrandProductAdapter(Context context, List<ProductListModel> datas, int eventId, int position) {
            super(context, datas);
            int infoWidth = context.getResources().getDimensionPixelSize(R.dimen.brand_info_width);
            int padding = DisplayUtils.dp2px(12.0F);
            int spacing = DisplayUtils.dp2px(6.0F);
            // three products share the width left beside the brand info
            itemWidth = (DisplayUtils.getScreenWidth(context) - infoWidth - padding * 2 - spacing * 2) / 3;
            this.eventId = eventId;
            this.position = position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
            StoreBrandProductHolder holder = new StoreBrandProductHolder(parent);
            // The layout params are edited before the view is attached, so the square size takes
            // effect on first layout without another request.
            ViewGroup.LayoutParams lp = holder.mFlProductImg.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemWidth;
            return holder;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            StoreBrandProductHolder holder = (StoreBrandProductHolder) viewHolder;
            // this.position is the row value given to the constructor, not the product index,
            // which the parameter shadows.
            holder.bindProduct(mData.get(position), eventId, this.position);
        }
    }
}
