/*
 * Adapter for the option list in the category popup. updateOptions loads the options of one
 * CategoryInfo, and selectedKey marks the chosen option. Each bind recomputes the option's
 * selected flag from selectedKey before passing the option, its parent CategoryInfo and the
 * listener to ProductSortPopupViewHolder.
 */
package com.valsaro.beishop.mine.collection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.mine.collection.model.CategoryInfo;
import com.valsaro.beishop.mine.collection.viewholder.ProductSortPopupViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectionProductSortPopupAdapter extends PageRecyclerViewAdapter<CategoryInfo.CategoryOption> {

    private com.valsaro.beishop.mine.collection.viewholder.ProductSortPopupViewHolder.OnItemClickListener itemClickListener;
    /**
     * The category whose options are shown; set only by updateOptions and passed to every holder
     * on bind.
     */
    private CategoryInfo sort;
    private String selectedKey;

    public String getSelectedKey() {
        return selectedKey;
    }

    /**
     * Redraws every row so each selected flag is recomputed against the new key.
     */
    public void setSelectedKey(String key) {
        this.selectedKey = key;
        notifyDataSetChanged();
    }

    public CollectionProductSortPopupAdapter(Context context, ProductSortPopupViewHolder.OnItemClickListener listener) {
        super(context, new ArrayList<>());
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return ProductSortPopupViewHolder.create(mContext, parent);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductSortPopupViewHolder) {
            CategoryInfo.CategoryOption info = mData.get(position);
            // With no key (null or empty), row 0 counts as selected; otherwise an option is
            // selected only when its categoryId equals the key, compared null-safely. The flag is
            // stored on the option object itself.
            if (position == 0 && TextUtils.isEmpty(selectedKey)) {
                info.selected = true;
            } else {
                info.selected = TextUtils.equals(info.categoryId, selectedKey);
            }
            ((ProductSortPopupViewHolder) holder).bind(mContext, sort, info, itemClickListener, position);
        }
    }

    @Override
    public int getDataItemCount() {
        return super.getDataItemCount();
    }

    /**
     * Replaces the options and the parent category together; the selected key is not touched, so
     * it carries over to the new options unless setSelectedKey is called.
     */
    public void updateOptions(CategoryInfo sort, List<CategoryInfo.CategoryOption> options) {
        this.sort = sort;
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        options = options == null ? new ArrayList<>() : options;
        mData.addAll(options);
        notifyDataSetChanged();
    }
}
