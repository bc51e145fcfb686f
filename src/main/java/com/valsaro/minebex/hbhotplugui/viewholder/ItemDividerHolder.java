/*
 * Shows a fixed spacer between items: the layout is inflated once, and nothing from the cell is
 * ever applied to it. Factory creates one holder per view and stores it in the view's tag.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Item间距
 */
public class ItemDividerHolder extends BaseHolder {

    @Override
    protected boolean bindDataInternal(Object data) {
        // Data reaching here is non-null, since BaseHolder filters null first; a non-ItemCell
        // object throws ClassCastException at the cast.
        return bindCell((ItemCell)data);
    }

    public ItemDividerHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.hotplugui_default_item_divider_line_view, parent, false);
    }

    /**
     * The cell is ignored and false is returned, because the spacer has no per-item content.
     */
    protected boolean bindCell(ItemCell cell) {
        return false;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            ItemDividerHolder holder = new ItemDividerHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
