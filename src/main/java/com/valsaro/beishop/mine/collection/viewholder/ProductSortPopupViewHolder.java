/*
 * Shows one sort option in the sort popup list. It renders the option's key, red text with a tick
 * when the option is selected, and gray text without a tick otherwise. A click passes the
 * category, the option and the bound position to the caller.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CategoryInfo;

/**
 * ProductSortPopupViewHolder
 */

public class ProductSortPopupViewHolder extends RecyclerView.ViewHolder {

    /**
     * Replaced on each bind; the click handler reads this field at click time, so it always calls
     * the most recently supplied listener.
     */
    private OnItemClickListener listener;
    private TextView titleView;
    private ImageView selectedIcon;
    private LinearLayout container;

    public ProductSortPopupViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        selectedIcon = itemView.findViewById(R.id.iv_selected);
        container = itemView.findViewById(R.id.ll_container);
    }

    public static ProductSortPopupViewHolder create(Context mContext, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_product_sort_popup_view, parent, false);
        return new ProductSortPopupViewHolder(view);
    }


    public void bind(Context context, final CategoryInfo info, final CategoryInfo.CategoryOption option, OnItemClickListener listener, final int position) {
        // A null option returns before anything is set, so the row keeps the text, colors and
        // click handler from its previous bind.
        if (option == null) {
            return;
        }
        this.listener = listener;
        titleView.setText(option.key);
        // Every branch sets both the color and the icon visibility, so a recycled row never mixes
        // states.
        if (option.selected) {
            titleView.setTextColor(context.getResources().getColor(R.color.color_E31436));
            selectedIcon.setVisibility(View.VISIBLE);
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
            selectedIcon.setVisibility(View.GONE);
        }
        // The handler captures this bind's info, option and position; a null listener makes the
        // click do nothing.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProductSortPopupViewHolder.this.listener != null) {
                    ProductSortPopupViewHolder.this.listener.onItemClick(info, option, position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(CategoryInfo info, CategoryInfo.CategoryOption option, int position);
    }
}
