/*
 * Adapter for a row of category filter entries. Each CategoryInfo is bound into a
 * ProductSortViewHolder together with the click listener given at construction. replaceItems swaps
 * the whole list, and clearSelection resets the defaultSelected flag on every entry.
 */
package com.valsaro.beishop.mine.collection.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.mine.collection.model.CategoryInfo;
import com.valsaro.beishop.mine.collection.viewholder.ProductSortViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectionProductSortAdapter extends PageRecyclerViewAdapter<CategoryInfo> {
    private ProductSortViewHolder.OnItemClickListener itemClickListener;

    public CollectionProductSortAdapter(Context context, ProductSortViewHolder.OnItemClickListener listener) {
        super(context, new ArrayList<>());
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return ProductSortViewHolder.create(mContext, parent);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductSortViewHolder) {
            CategoryInfo info = mData.get(position);
            ((ProductSortViewHolder) holder).bind(mContext, info, itemClickListener);
        }
    }


    /**
     * Clears before copying, so the adapter mirrors only the latest list; a null list leaves it
     * empty.
     */
    public void replaceItems(List<CategoryInfo> items) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        items = items == null ? new ArrayList<>() : items;
        mData.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Writes into the CategoryInfo objects themselves, which are the same instances passed to
     * replaceItems, then redraws every row.
     */
    public void clearSelection() {
        if (mData == null) {
            return;
        } else {
            Iterator<CategoryInfo> iterator = mData.iterator();
            while (iterator.hasNext()) {
                CategoryInfo info = iterator.next();
                info.defaultSelected = false;
            }
            notifyDataSetChanged();
        }

    }
}
