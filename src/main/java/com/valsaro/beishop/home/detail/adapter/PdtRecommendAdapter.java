/*
 * Shows recommended products as a single-type list of cards with image, title, price and sales
 * text, and tapping a card opens that product's target link through HBRouter. The data starts
 * empty and is replaced as a whole by setItems.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.model.RecomItemModel;
import com.valsaro.beishop.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 推荐商品adapter
 */

public class PdtRecommendAdapter extends BaseRecyclerViewAdapter<RecomItemModel> {

    private String sourceName;
    private String pageSource;
    private String extraTag;

    public PdtRecommendAdapter(Context context) {
        // Starts with an empty list, so nothing is shown until setItems supplies data.
        super(context, new ArrayList<RecomItemModel>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.pdtdetail_recommend_item, parent, false));
    }

    /**
     * The title is set only when non-empty; the image is center-cropped and uses the loader's
     * default placeholder while loading.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final RecomItemModel item = mData.get(position);
        if (!TextUtils.isEmpty(item.title)) {
            viewHolder.titleView.setText(item.title);
        }
        ImageLoader.with(mContext)
                .load(item.img)
                .centerCrop()
                .defaultPlaceholder()
                .into(viewHolder.productImage);
        viewHolder.priceView.setPrice(item.price);
        viewHolder.sellCountView.setText(item.sellerCount);
        // A tap opens item.target through HBRouter using the adapter's context.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("iid", item.iid);
                HBRouter.open(mContext,item.target);
            }
        });
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every row uses view type 0, matching the single layout that onCreateItemViewHolder
        // inflates.
        return 0;
    }

    /**
     * Caches the card's views, which are looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private SquareImageView productImage;
        private TextView titleView;
        private PriceTextView priceView;
        private TextView sellCountView;

        public ViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            productImage = (SquareImageView) itemView.findViewById(R.id.iv_product_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            priceView = (PriceTextView) itemView.findViewById(R.id.tv_price);
            sellCountView = (TextView) itemView.findViewById(R.id.tv_sell_count);
        }
    }

    /**
     * Replaces the whole list and redraws. Null or empty input is ignored, so the previous items
     * stay shown instead of being cleared.
     */
    public void setItems(List<RecomItemModel> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        mData.clear();
        mData.addAll(newItems);
        notifyDataSetChanged();
    }
}
