/*
 * Inflates a blank divider layout for a cart list row; binding reads nothing from the cell. Its
 * Factory creates the holder, builds the view and stores the holder as the view's tag.
 */
package com.valsaro.minebex.cart.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;

public class CartBlankDividerHolder extends BaseHolder {

    public CartBlankDividerHolder(Context context) {
        super(context);
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        // Data that is not an ItemCell throws ClassCastException at this cast.
        return bindBlankDividerCell((ItemCell) data);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.cart_ui_item_divider_line_with_blank_view, parent, false);
    }

    protected boolean bindBlankDividerCell(ItemCell data) {
        // Returns false for every input; the cell's content is ignored.
        return false;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CartBlankDividerHolder holder = new CartBlankDividerHolder(context);
            View itemView = holder.createView(parent);
            // The tag lets the holder be found from its view.
            itemView.setTag(holder);
            return itemView;
        }
    }
}
