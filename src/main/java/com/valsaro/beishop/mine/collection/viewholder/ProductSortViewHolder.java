/*
 * Shows one category chip in the product sort bar. It shortens long names, shows an arrow checkbox
 * only for foldable categories, and swaps the background and arrow drawables by the
 * default-selected flag. A tap passes the category to the caller.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CategoryInfo;

/**
 * ProductSortViewHolder
 */

public class ProductSortViewHolder extends RecyclerView.ViewHolder {

    /**
     * Reassigned on each bind and read at click time, so the latest listener handles taps.
     */
    private OnItemClickListener listener;
    private CheckedTextView nameView;
    private CheckBox checkBox;
    private LinearLayout container;

    public ProductSortViewHolder(final View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.ctv_name);
        checkBox = itemView.findViewById(R.id.cb_icon);
        container = itemView.findViewById(R.id.ll_container);
    }

    public static ProductSortViewHolder create(Context mContext, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_product_sort_view, parent, false);
        return new ProductSortViewHolder(view);
    }


    public void bind(Context context, final CategoryInfo info, OnItemClickListener listener) {
        if (info == null) {
            return;
        }
        this.listener = listener;
        String name;
        // Names longer than five characters keep their first four plus "...", e.g. "ABCDEFG"
        // becomes "ABCD..."; a five-character name is shown whole, and a null name is set as-is.
        if (info.name != null && info.name.length() > 5) {
            name = info.name.substring(0, 4) + "...";
            nameView.setText(name);
        } else {
            nameView.setText(info.name);
        }
        // Only foldable categories show the arrow checkbox.
        if (info.isCanFold()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // These visibility checks read the value just set above, so the expanded state and the
        // arrow drawable are applied only to foldable categories.
        if (checkBox.getVisibility() != View.GONE) {
            checkBox.setChecked(info.expanded);
        }
        // The default-selected flag chooses a matching pair: checked text with the checked
        // background and red arrow, or unchecked text with the unchecked background and black
        // arrow.
        if (info.defaultSelected) {
            nameView.setChecked(true);
            container.setBackgroundResource(R.drawable.shape_bg_collection_product_sort_checked);
            if (checkBox.getVisibility() != View.GONE) {
                checkBox.setButtonDrawable(R.drawable.selector_icon_sort_arrow_red);
            }
        } else {
            nameView.setChecked(false);
            container.setBackgroundResource(R.drawable.shape_bg_collection_product_sort_uncheck);
            if (checkBox.getVisibility() != View.GONE) {
                checkBox.setButtonDrawable(R.drawable.selector_icon_sort_arrow_black);
            }
        }
        // The tap handler captures this bind's category and ignores taps when no listener is set.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProductSortViewHolder.this.listener != null) {
                    ProductSortViewHolder.this.listener.onItemClick(info);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(CategoryInfo info);
    }
}
