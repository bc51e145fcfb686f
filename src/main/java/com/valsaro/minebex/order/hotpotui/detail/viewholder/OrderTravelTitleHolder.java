/*
 * Shows a title line from an OrderTravelTitleCell. makeViewInternal inflates the layout and caches
 * the title view, and bindCell copies the cell's left text into it. The nested Factory tags each
 * created view with its holder.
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
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelTitleCell;

public class OrderTravelTitleHolder extends BaseHolder {
    private OrderTravelTitleCell cell;
    private TextView titleView;

    public OrderTravelTitleHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_travel_title_item,parent,false);
        titleView = view.findViewById(R.id.tv_title);
        return view;
    }

    /**
     * A non-ItemCell argument throws ClassCastException at this cast. Null passes and binds
     * nothing.
     */
    @Override
    protected boolean bindDataInternal(Object object) {
        return bindCell((ItemCell) object);
    }

    /**
     * Only an OrderTravelTitleCell changes the title, and false is returned in every case.
     */
    protected boolean bindCell(ItemCell object) {
        if (object instanceof OrderTravelTitleCell) {
            cell = (OrderTravelTitleCell) object;

            titleView.setText(cell.getLeftText());
        }
        return false;
    }

    /**
     * Creates the holder, builds its view under parent and tags the view with the holder.
     */
    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderTravelTitleHolder holder = new OrderTravelTitleHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
