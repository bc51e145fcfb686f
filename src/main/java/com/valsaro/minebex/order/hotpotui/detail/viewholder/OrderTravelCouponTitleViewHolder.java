/*
 * Shows one title line for a travel coupon section, taken from the left text of an
 * OrderTravelCouponTitleCell. makeViewInternal inflates the layout and caches the title view
 * before bindCell fills it. Factory builds the holder and tags the view with it.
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
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelCouponTitleCell;

public class OrderTravelCouponTitleViewHolder extends BaseHolder {

    private TextView titleView;
    private OrderTravelCouponTitleCell cell;

    public OrderTravelCouponTitleViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup root) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_travel_coupon_title, root, false);
        titleView = view.findViewById(R.id.tv_title);
        return view;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindCell((ItemCell) data);
    }

    /**
     * Other cell types leave the title unchanged, and false is returned in all cases.
     */
    protected boolean bindCell(ItemCell cell) {
        if (cell instanceof OrderTravelCouponTitleCell) {
            this.cell = (OrderTravelCouponTitleCell) cell;
            titleView.setText(this.cell.getLeftText());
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
            OrderTravelCouponTitleViewHolder holder = new OrderTravelCouponTitleViewHolder(context);
            View view = holder.createView(root);
            view.setTag(holder);
            return view;
        }
    }
}
