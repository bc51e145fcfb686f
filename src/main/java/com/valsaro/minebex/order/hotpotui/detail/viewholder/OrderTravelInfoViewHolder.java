/*
 * Displays one key-value line of travel information from an OrderTravelItemCell, using the cell's
 * left text as the key and its right text as the value. makeViewInternal inflates the layout and
 * keeps both text views, bindCell writes the texts, and Factory creates the holder and tags its
 * view with it.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelItemCell;

public class OrderTravelInfoViewHolder extends BaseHolder {

    private TextView keyView;
    private TextView valueView;
    private OrderTravelItemCell cell;

    public OrderTravelInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup root) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_travel_info, root, false);
        keyView = view.findViewById(R.id.tv_travel_info_key);
        valueView = view.findViewById(R.id.tv_travel_info_value);
        return view;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindCell((ItemCell) data);
    }

    /**
     * A cell of another type leaves both texts as they were, and the result is false either way.
     */
    protected boolean bindCell(ItemCell cell) {
        if (cell instanceof OrderTravelItemCell) {
            this.cell = (OrderTravelItemCell) cell;
            keyView.setText(this.cell.getLeftText());
            valueView.setText(this.cell.getRightText());
        }
        return false;
    }

    /**
     * Creates the holder, has it build its view, and stores the holder as that view's tag for
     * later lookup with getTag.
     */
    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup root) {
            OrderTravelInfoViewHolder holder = new OrderTravelInfoViewHolder(context);
            View view = holder.createView(root);
            view.setTag(holder);
            return view;
        }
    }
}
