/*
 * Shows an order's trade time. makeViewInternal inflates the header layout and keeps its time
 * view. bindCell puts an OrderHeaderCell's order time into that view through
 * ViewUtils.setTextOrHide. The nested factory builds the holder's view and tags it with the
 * holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderHeaderCell;
import com.valsaro.minebex.utils.ViewUtils;

/**
 * Marked deprecated, but the class still compiles, and its nested factory still creates and
 * returns holders.
 */
@Deprecated
public class OrderTradeHeaderViewHolder extends BaseHolder {

    OrderHeaderCell cell;
    TextView timeView;

    public OrderTradeHeaderViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_trade_header_view, parent, false);
        timeView = (TextView) view.findViewById(R.id.order_list_tv_trade_time);
        return view;
    }


    @Override
    protected boolean bindDataInternal(Object o) {
        // Any object that is not an ItemCell makes this cast throw ClassCastException.
        return bindCell((ItemCell) o);
    }

    /**
     * A cell that is not an OrderHeaderCell leaves the time view unchanged, and the result is
     * false in every case.
     */
    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderHeaderCell) {
            cell = (OrderHeaderCell) itemCell;
            ViewUtils.setTextOrHide(timeView, cell.getOrderTime());

        }
        return false;
    }

    public static class OrderTradeHeaderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderTradeHeaderViewHolder holder = new OrderTradeHeaderViewHolder(context);
            View v = holder.createView(parent);
            // The tag lets code holding only the view reach this holder through getTag.
            v.setTag(holder);
            return v;
        }
    }
}
