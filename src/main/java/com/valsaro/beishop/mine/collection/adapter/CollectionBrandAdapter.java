/*
 * RecyclerView adapter for the favorite-brands list. It starts with an empty list, inflates
 * layout_collection_brand_item for each row and passes the row's BrandItemsBean to
 * CollectionBrandViewHolder. Later pages are appended through addBrands.
 */
package com.valsaro.beishop.mine.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CollectionBrandList;
import com.valsaro.beishop.mine.collection.viewholder.CollectionBrandViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectionBrandAdapter extends PageRecyclerViewAdapter<CollectionBrandList.BrandItemsBean> {

    public CollectionBrandAdapter(Context context) {
        super(context, new ArrayList<CollectionBrandList.BrandItemsBean>());
        this.context = context;
    }

    /**
     * Used both to inflate rows and by each view holder; it is assigned right after the super
     * call.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_collection_brand_item, parent, false);
        return new CollectionBrandViewHolder(itemView, context);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry at this position binds nothing, so a recycled holder keeps whatever it
        // showed before.
        if (mData != null && mData.get(position) != null) {
            if (holder instanceof CollectionBrandViewHolder) {
                CollectionBrandViewHolder viewHolder = (CollectionBrandViewHolder) holder;
                viewHolder.bindBrand(mData.get(position));
            }
        }
    }


    /**
     * Appends without removing duplicates and redraws every row; data must not be null, since
     * addAll on null throws.
     */
    public void addBrands(List<CollectionBrandList.BrandItemsBean> data) {
        this.mData.addAll(data);
        notifyDataSetChanged();
    }
}
