/*
 * Shows a single title line from an OrderBrandTitleCell and can recolour it. makeViewInternal
 * inflates the layout and caches the title view that bindCell later writes to. The nested Factory
 * tags each created view with its holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBrandTitleCell;

public class OrderBrandTitleHolder  extends BaseHolder{
    private TextView titleView;
    private OrderBrandTitleCell cell;
    /**
     * The holder's own reference to the constructor's context, used for inflation.
     */
    private Context holderContext;

    public OrderBrandTitleHolder(Context context) {
        super(context);
        this.holderContext = context;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(holderContext).inflate(R.layout.layout_order_detail_travel_item,parent,false);
        titleView = view.findViewById(R.id.tv_title);
        return view;
    }

    @Override
    protected boolean bindDataInternal(Object object) {
        return bindCell((ItemCell) object);
    }

    /**
     * Binds only an OrderBrandTitleCell and returns false in every case.
     */
    protected boolean bindCell(ItemCell object) {
        if (object instanceof OrderBrandTitleCell) {
            cell = (OrderBrandTitleCell) object;

            titleView.setText(cell.getLeftText());
            // The code adds a leading hash, so the cell's color is expected without one: "FF5000"
            // becomes "#FF5000". A value that does not parse makes Color.parseColor throw
            // IllegalArgumentException, and an empty value keeps the current color.
            if(!TextUtils.isEmpty(cell.getLeftTextColor())){
                titleView.setTextColor(Color.parseColor("#"+cell.getLeftTextColor()));
            }

        }
        return false;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderBrandTitleHolder holder = new OrderBrandTitleHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
