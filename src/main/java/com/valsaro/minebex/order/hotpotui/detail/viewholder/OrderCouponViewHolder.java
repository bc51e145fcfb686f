/*
 * Shows a coupon row with a title, a tip icon, a tip text and a description, and dispatches the
 * cell's click event when any part of the row is tapped. The factory creates the holder, gets its
 * view through createView and tags the view with the holder. bindDataInternal casts the item and
 * passes it to bindCell, which writes all four views through ViewHelper helpers.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCouponCell;
import com.valsaro.minebex.utils.ViewHelper;

public class OrderCouponViewHolder extends BaseHolder {
    private TextView titleView;
    private ImageView tipIcon;
    private TextView tipText;
    private TextView descView;

    private OrderCouponCell cell;
    /**
     * Kept from makeViewInternal so that bindCell can attach the row-wide click listener to it.
     */
    private View rootView;

    @Override
    protected boolean bindDataInternal(Object item) {
        // A non-ItemCell item throws ClassCastException here; null is ignored by bindCell.
        return bindCell((ItemCell) item);
    }

    public OrderCouponViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_coupon, parent, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        tipIcon = (ImageView) rootView.findViewById(R.id.iv_tip_icon);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip_text);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);

        return rootView;
    }

    /**
     * Returns false in all cases. A cell of another type changes nothing.
     */
    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderCouponCell) {
            cell = (OrderCouponCell) itemCell;

            // All four views are written on every bind with no empty checks here, so how a null or
            // empty value looks is decided inside ViewHelper.
            ViewHelper.setPlainText(titleView, cell.getLeftText());
            ViewHelper.loadImage(context, tipIcon, cell.getTipIcon());
            ViewHelper.setPlainText(tipText, cell.getTipText());
            ViewHelper.setPlainText(descView, cell.getRightText());

            // The whole inflated row is the tap target. The listener reads the cell field at tap
            // time, so it follows the most recent bind.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        }
        return false;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            BaseHolder holder = new OrderCouponViewHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
