package com.valsaro.beishop.home.second.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the super-sell list holders: keeps the context of the item view.
 */
public abstract class BaseSuperSellViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;

    public BaseSuperSellViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }
}
