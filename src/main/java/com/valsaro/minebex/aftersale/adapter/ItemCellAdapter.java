/*
 * Lists ItemCell objects in a ListView. Each row's view is built by a MapViewTypeIndexer fetched
 * from the HBHotPlugEngine. The cell's class chooses both its view type and the view built for it.
 * On every bind, the BaseView stored on the view under R.id.tag_refund_view receives the cell.
 */
package com.valsaro.minebex.aftersale.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewindexer.MapViewTypeIndexer;

import java.util.List;

public class ItemCellAdapter extends BaseAdapter {
    private List<ItemCell> cells;
    HBHotPlugEngine hotPlug;
    MapViewTypeIndexer viewIndexer;

    public ItemCellAdapter(HBHotPlugEngine hotPlug){
        this.hotPlug = hotPlug;
        // Fetched once, so the engine must already offer this service when the adapter is built.
        viewIndexer = (MapViewTypeIndexer) hotPlug.getService(MapViewTypeIndexer.class);
    }

    public void setCells(List<ItemCell> cells) {
        // Keeps the caller's list itself; null is allowed and gives zero rows.
        this.cells = cells;
        notifyDataSetChanged();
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
        if (convertView == null) {
            // Views are built only when none is recycled; ListView passes back a view of the same
            // type that getItemViewType reported.
            convertView = viewIndexer.buildView(cells.get(position).getClass(), parent.getContext(), parent);
        }

        ((BaseView) convertView.getTag(R.id.tag_refund_view)).setItemCell(cells.get(position));
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return viewIndexer.findViewType(cells.get(position).getClass());
    }

    @Override
    public int getViewTypeCount() {
        // Every value findViewType returns must be below this count for ListView recycling to
        // work.
        return viewIndexer.getCount();
    }
}
