/*
 * Base adapter for a row of brand products, where each item is either a product cell or a see-more
 * cell, chosen by the item's own type value. Subclasses supply only the product holder. This class
 * picks the holder per view type, binds it, sets edge margins and fixes product width to a third
 * of the screen. setTrackParams must be called before clicks happen, since clickEvent reads those
 * fields and would otherwise send nulls.
 */
package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseBrandProductAdapter extends BaseRecyclerViewAdapter<HomeNewProductModel.BrandProductInfosBean> {
    protected String pageTrackData;
    protected String subTab;
    protected String position;
    protected String brandId;
    protected String tabName;
    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_SEE_MORE = 1;
    /**
     * Field initializers run after the superclass constructor returns, so mContext is read as that
     * constructor left it. Example: a 1080 px screen with dp2px(12f) giving 36 px yields (1080 -
     * 36) / 3 = 348 px per product.
     */
    protected int itemWidth = (int) ((DisplayUtils.getScreenWidth(mContext) - BdUtils.dp2px(12f)) * 1.0 / 3);// 商品宽度

    public void setTrackParams(String pageTrackData, String subTab, String position, String brandId, String tabName) {
        this.pageTrackData = pageTrackData;
        this.subTab = subTab;
        this.position = position;
        this.brandId = brandId;
        this.tabName = tabName;
    }

    public BaseBrandProductAdapter(Context context, List<HomeNewProductModel.BrandProductInfosBean> list) {
        super(context, list);
    }

    @Override
    public int getDataItemViewType(int position) {
        // A null item is treated as a product, so it still gets a product holder.
        return getItem(position) != null ? getItem(position).type : TYPE_PRODUCT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int typeView) {
        if (typeView == TYPE_SEE_MORE) {
            return new SeeMoreViewHolder(mContext);
        } else {
            return getProductViewHolder(mContext);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder vh, int i) {
        if (vh instanceof BaseViewHolder) {
            BaseViewHolder viewHolder = (BaseViewHolder) vh;
            viewHolder.bindData(i, getItem(i));

            // The first item gets a 6 dp left margin and the last a 6 dp right margin, and margins
            // are reset to zero on the rest because holders are reused. With a single item only
            // the first branch runs, so it has no right margin.
            if (i == 0) {
                BdUtils.setViewMargins(vh.itemView, BdUtils.dp2px(6f), 0, 0, 0);
            } else if (i == getDataItemCount() - 1) {
                BdUtils.setViewMargins(vh.itemView, 0, 0, BdUtils.dp2px(6f), 0);
            } else {
                BdUtils.setViewMargins(vh.itemView, 0, 0, 0, 0);
            }

            // Only product cells take the fixed third-of-screen width; the see-more cell is sized
            // by its image in bindData.
            if (getDataItemViewType(i) == TYPE_PRODUCT) {
                vh.itemView.getLayoutParams().width = itemWidth;
            }
        }
    }

    @Override
    public int getDataItemCount() {
        return mData == null ? 0 : mData.size();
    }

    protected abstract BaseViewHolder getProductViewHolder(Context context);

    /**
     * The position argument is the item's own place and goes under item_position, while the
     * adapter's position field from setTrackParams goes under position.
     */
    protected void clickEvent(String eName, String iid, String itemTrackData, String position) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("sub_tab", subTab);
        maps.put("e_name", eName);
        maps.put("item_id", iid);
        maps.put("page_track_data", pageTrackData);
        maps.put("item_track_data", itemTrackData);
        maps.put("item_position", position);
        maps.put("position", this.position);
        maps.put("brand_id", brandId);
        EventTracker.getInstance().trackEvent("event_click", maps);
    }

    protected class SeeMoreViewHolder extends BaseViewHolder<HomeNewProductModel.BrandProductInfosBean> {
        @BindView(R2.id.iv_more)
        ImageView ivMore;

        public SeeMoreViewHolder(Context context) {
            super(context, R.layout.layout_item_np_brand_seemore);
        }

        @Override
        public void bindData(int pos, final HomeNewProductModel.BrandProductInfosBean data) {
            if (data == null) {
                return;
            }

            // The image is forced to 90 by 108 dp, creating layout params if it has none yet.
            if (ivMore.getLayoutParams() == null) {
                ivMore.setLayoutParams(new ViewGroup.LayoutParams(BdUtils.dp2px(90f), BdUtils.dp2px(108f)));
            } else {
                ivMore.getLayoutParams().width = BdUtils.dp2px(90f);
                ivMore.getLayoutParams().height = BdUtils.dp2px(108f);
            }
            ImageLoader.with(BaseBrandProductAdapter.this.mContext).load(data.mImg).into(ivMore);

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BdUtils.openTarget(BaseBrandProductAdapter.this.mContext, data.mTarget);
                    clickEvent(String.format("新品_%stab_%s商品_查看更多_点击", subTab, tabName), data.mIid + "", data.mItemTrackData, BaseBrandProductAdapter.this.position);
                }
            });
        }
    }
}
