/*
 * Binds one HBCell to a recycler row. The cell creates the item view in the constructor, and the
 * holder then serves as the cell's delegate. The holder keeps the last bound data and position,
 * and the cell can query these through the delegate. Events posted through the delegate go back to
 * the same cell.
 */
package com.valsaro.minebex.hbcell;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

public class HBCellViewHolder extends RecyclerView.ViewHolder implements HBCell.Delegate{
    private Map<String, Object> extras;

    private Object data;
    private int position;

    private HBCell cell;

    /**
     * Cell适配ViewHolder
     *
     * @param parent      父布局
     * @param cell        Cell
     */
    public HBCellViewHolder(Context context, ViewGroup parent, HBCell cell, Map extras) {
        super(cell.createView(context, parent));
        this.extras = extras;
        this.cell = cell;
        // The delegate is set before any bind, so the cell can reach extras as soon as the view
        // exists.
        this.cell.setDelegate(this);
    }

    /**
     * ItemView 直接bind数据即可
     * @param data 绑定的数据
     */
    public void bind(Object data, int position) {
        // Data and position are stored before bindData, so the cell can read them through the
        // delegate while binding.
        this.data = data;
        this.position = position;

        //着色Cell
        cell.bindData(data);
    }

    @Override
    public int getCellPosition() {
        return position;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public void postEvent(CellEvent event) {
        cell.onEvent(event);
    }

}
