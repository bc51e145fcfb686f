package com.valsaro.minebex.hbhotplugui.viewholder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Makes the RecyclerView holder for one cell class and binds a cell of that class into it.
 */
public interface ViewHolderProvider {
    RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    void bindViewHolder(RecyclerView.ViewHolder holder, ItemCell cell, int position);
}
