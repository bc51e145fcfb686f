/*
 * A ListView adapter over ItemCell objects that hands layout work to the engine's view-type
 * indexer. Each cell's Java class selects both its view type and the way its view is built. A
 * built view carries a BaseHolder in its tag, and that holder binds the cell's data. Errors while
 * building or binding are reported on the EventBus as an ActionResult.
 */
package com.valsaro.minebex.hbhotplugui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewindexer.MapViewTypeIndexer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter主要用于cell对应的布局的创建
 * 给每个类型的布局分配viewType，做到布局复用
 */
public class CellListAdapter extends BaseAdapter {
    private final HBHotPlugEngine engine;
    private MapViewTypeIndexer indexer;
    private List<ItemCell> cells;

    public CellListAdapter(HBHotPlugEngine engine, List<ItemCell> cells) {

        this.engine = engine;
        indexer = (MapViewTypeIndexer) engine.getService(MapViewTypeIndexer.class);
        this.cells = cells;
        // A null list is replaced by an empty one here, but setCells can still store null, which
        // is why getCount checks for it.
        if (cells == null) {
            this.cells = new ArrayList<>();
        }
    }

    public void setCells(List<ItemCell> cells) {
        this.cells = cells;
        notifyDataSetChanged();
    }

    public List<ItemCell> getCells() {
        return cells;
    }

    @Override
    public int getCount() {
        return cells == null ? 0 : cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemCell cell = cells.get(position);
        try {
            // Only a fresh view is built. A recycled convertView comes from a row of the same view
            // type, so its tag already holds the matching holder.
            if (convertView == null) {
                convertView = indexer.buildView(cell.getClass(), parent.getContext(), parent);
            }
            BaseHolder holder = (BaseHolder) convertView.getTag();
            holder.bindData(cell);
        } catch (Exception e) {
            // Any build or bind error posts ActionResult(true). A recycled view is still returned,
            // but a failed build is rethrown with the cell's class name.
            HotPlugModels.ActionResult actionResult = new HotPlugModels.ActionResult(true);
            EventBus.getDefault().post(actionResult);
            if (convertView == null) {
                throw new IllegalStateException("Cannot build view for " + cell.getClass().getName(), e);
            }
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return indexer.getViewType(cells.get(position).getClass());
    }

    @Override
    public int getViewTypeCount() {
        return indexer.getCount();
    }
}
