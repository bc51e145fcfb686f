/*
 * A RecyclerView adapter over ItemCell data whose per-item layout is chosen by the engine's
 * view-type indexer. getDataItemViewType maps each cell's class to a type. onCreateItemViewHolder
 * turns a type back into a holder, and onBindItemViewHolder hands the holder, the cell and its
 * position to the indexer for binding. The data lives in mData from the paging base class and can
 * be replaced wholesale through setItems.
 */
package com.valsaro.minebex.hbhotplugui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewindexer.MapViewTypeIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于{@link RecyclerView}的adapter
 */
public class HBHotPlugRecyclerAdapter extends PageRecyclerViewAdapter<ItemCell> {

    private MapViewTypeIndexer indexer;
    private List<RecyclerView.ViewHolder> viewHolders;

    private HBHotPlugEngine engine;

    public HBHotPlugRecyclerAdapter(Context context, HBHotPlugEngine engine) {
        // Passes null as the initial data, and setItems supplies the list later.
        super(context, null);
        viewHolders = new ArrayList<>();
        this.engine = engine;
        indexer = (MapViewTypeIndexer) engine.getService(MapViewTypeIndexer.class);
    }

    public HBHotPlugRecyclerAdapter(Context context, HBHotPlugEngine engine, List<ItemCell> cells) {
        super(context, cells);
        viewHolders = new ArrayList<>();
        this.engine = engine;
        indexer = (MapViewTypeIndexer) engine.getService(MapViewTypeIndexer.class);
    }

    public HBHotPlugRecyclerAdapter(Fragment fragment, HBHotPlugEngine engine, List<ItemCell> cells) {
        super(fragment, cells);
        viewHolders = new ArrayList<>();
        this.engine = engine;
        indexer = (MapViewTypeIndexer) engine.getService(MapViewTypeIndexer.class);
    }

    @Override
    public int getDataItemViewType(int position) {
        // Calls findViewType on the cell's class, where CellListAdapter calls getViewType.
        return indexer.findViewType(mData.get(position).getClass());
    }

    /**
     * Swaps in the whole list and refreshes every row, with no per-item change notifications.
     */
    public void setItems(List<ItemCell> items) {
        this.mData = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return indexer.createViewHolder(viewType, parent);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemCell cell = mData.get(position);
        indexer.bindHolder(holder, cell, position);
    }
}
