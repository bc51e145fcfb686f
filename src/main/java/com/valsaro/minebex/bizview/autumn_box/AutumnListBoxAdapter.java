/*
 * RecyclerView adapter for a list of BizModel items. View creation, binding and view types are
 * delegated to BizViewHolderUtils. The adapter's one extra role is to hand its AutumnEngine to
 * AutumnHolder through a per-holder-class extras map under "key_autumn_instance".
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.AutumnEngine;
import com.valsaro.minebex.bizview.holder.AutumnHolder;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.util.BizViewHolderUtils;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * AutumnAdapter，独立列表盒子专用
 */
public class AutumnListBoxAdapter extends PageRecyclerViewAdapter<BizModel> {

    /**
     * Extras keyed by holder class; only AutumnHolder has an entry, holding the engine passed to
     * the constructor.
     */
    private final Map<Class, Map<String, Object>> holderExtras;

    public AutumnListBoxAdapter(@NonNull Context context, AutumnEngine autumnEngine) {
        // Starts empty; items are supplied later through the PageRecyclerViewAdapter base.
        super(context, new ArrayList<BizModel>());
        holderExtras = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put("key_autumn_instance", autumnEngine);
        holderExtras.put(AutumnHolder.class, map);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return BizViewHolderUtils.createViewHolder(parent, viewType, holderExtras);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BizViewHolderUtils.bindViewHolder(holder, getItem(position), position);
    }

    @Override
    public int getDataItemViewType(int position) {
        // The view type is derived from the item itself, which keeps it consistent with the holder
        // that onCreateItemViewHolder creates for that type.
        return BizViewHolderUtils.getItemViewType(getItem(position));
    }
}
