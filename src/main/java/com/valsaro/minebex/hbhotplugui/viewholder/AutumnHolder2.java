/*
 * Shows an Autumn template inside a hot-plug list item. Factory creates the holder and passes it
 * the engine so it can build a TemplateCache, then calls createView, which asks that cache for an
 * AtmnViewHolder and returns its itemView tagged with the holder. Later bindData casts the data to
 * ItemCell; for a HotPlugAutumnCell it sets the template key on that view holder and binds the
 * cell's data through the cache. The required order is setEngine, then createView, then any bind.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.AutumnEngine;
import com.minebex.android.hbautumn.adapter.TemplateCache;
import com.minebex.android.hbautumn.viewholder.AtmnViewHolder;
import com.valsaro.minebex.hbhotplugui.cell.HotPlugAutumnCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 展示Autumn模板的holder
 */
public class AutumnHolder2 extends BaseHolder {

    /**
     * Assigned only in makeViewInternal, so createView must run before the first bind.
     */
    private AtmnViewHolder viewHolder;
    /**
     * Built in setEngine, so setEngine must run before createView.
     */
    private TemplateCache adapter;

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindCell((ItemCell)data);
    }

    public AutumnHolder2(Context context) {
        super(context);
    }

    public void setEngine(AutumnEngine engine) {
        adapter = new TemplateCache(engine);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        // The cache creates the AtmnViewHolder; which template it shows is chosen per cell in
        // bindCell through setKey.
        viewHolder = adapter.createViewHolder(parent, "");
        return viewHolder.itemView;
    }

    protected boolean bindCell(ItemCell cell) {
        if (cell instanceof HotPlugAutumnCell) {
            HotPlugAutumnCell autumnCell = (HotPlugAutumnCell) cell;
            // The key must be set before bindData so the cache binds the data against this cell's
            // template.
            viewHolder.setKey(autumnCell.mTempleName);
            adapter.bindData(autumnCell.mData, viewHolder);
        }
        return false;
    }

    public static class Factory implements IVHFactory {
        private AutumnEngine engine;

        @Override
        public View create(Context context, ViewGroup parent) {
            AutumnHolder2 holder = new AutumnHolder2(context);
            holder.setEngine(engine);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }

        public Factory(AutumnEngine engine) {
            this.engine = engine;
        }
    }
}
