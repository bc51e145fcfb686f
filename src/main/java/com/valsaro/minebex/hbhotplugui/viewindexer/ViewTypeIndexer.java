package com.valsaro.minebex.hbhotplugui.viewindexer;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderProvider;

/**
 * Maps each cell class to a view type and to what builds its view or holder.
 */
public interface ViewTypeIndexer {
    Object createView(Class cellClazz, Context context, ViewGroup parentView);

    void register(Class cellClass, IVHFactory factory);

    void registerProvider(Class cellClass, ViewHolderProvider factory);

    void clear();

    int getCount();

    int getViewType(Class key);

    RecyclerView.ViewHolder createViewHolder(int viewType, ViewGroup parent);
}
