package com.valsaro.minebex.hbhotplugui.viewholder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the RecyclerView holder for one cell class.
 */
public interface IVHFactory2 {
    RecyclerView.ViewHolder createViewHolder(ViewGroup parent);
}
