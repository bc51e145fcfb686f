/*
 * Inflates a fixed divider-line layout for a bundle list row and binds no data into it. The nested
 * Factory builds a holder, creates its view and stores the holder as the view's tag so the holder
 * can be found from the view later.
 */
package com.valsaro.minebex.cart.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.cart.hotplugui.cell.BeidianBundleDividerLineCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;

public class BeidianBundleDividerLineHolder extends BaseHolder{

    public BeidianBundleDividerLineHolder(Context context) {
        super(context);
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        // The cast assumes the bound object is an ItemCell; any other type throws
        // ClassCastException.
        return bindDividerLineCell((ItemCell) data);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.hotplugui_beidian_default_bundle_divider_line_view, parent, false);
    }

    /**
     * Returns false for every input, and the view is left unchanged whatever the cell holds.
     */
    protected boolean bindDividerLineCell(ItemCell data) {
        if (data instanceof BeidianBundleDividerLineCell) {
            BeidianBundleDividerLineCell blankDivide = (BeidianBundleDividerLineCell) data;
        }
        return false;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BeidianBundleDividerLineHolder holder = new BeidianBundleDividerLineHolder(context);
            View itemView = holder.createView(parent);
            // The tag links the view back to the holder that created it.
            itemView.setTag(holder);
            return itemView;
        }
    }
}
