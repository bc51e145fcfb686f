/*
 * Builds a fixed divider-line row for the order list; binding casts the item to ItemCell and
 * passes it to bindCell, which reads nothing from it and returns false, so the row looks the same
 * for every item.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;

public class OrderDividerHolder extends BaseHolder {

    @Override
    protected boolean bindDataInternal(Object contentView) {
        return bindCell((ItemCell) contentView);
    }

    public OrderDividerHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.order_list_item_divider_line_with_blank_view, parent, false);
    }

    protected boolean bindCell(ItemCell model) {
        return false;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            // Builds the holder and lets the base class create its view, then stores the holder in
            // the view's tag so the view carries the holder that binds it.
            BaseHolder holder = new OrderDividerHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
