/*
 * Shows a row that leads to a service page, with a title, a left icon and a right arrow. Tapping
 * the row area dispatches the cell's click event. The factory creates the holder, gets its view
 * through createView and tags the view with the holder. bindDataInternal casts the item and calls
 * bindCell, which fills the views for an OrderGotoServiceCell.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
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
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderGotoServiceCell;

public class OrderGotoServiceViewHolder extends BaseHolder {
    TextView titleView;
    ImageView bearIcon;
    ImageView arrowIcon;

    private View rootView;
    private OrderGotoServiceCell cell;

    @Override
    protected boolean bindDataInternal(Object item) {
        // A non-ItemCell item throws ClassCastException here; null is ignored by bindCell.
        return bindCell((ItemCell) item);
    }

    public OrderGotoServiceViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_service_item, parent, false);
        titleView = (TextView) view.findViewById(R.id.tv_left_title);
        bearIcon = (ImageView) view.findViewById(R.id.img_minebex_bear);
        arrowIcon = (ImageView) view.findViewById(R.id.iv_right_arrow);
        // The tap target is the rl_goto_service view found inside the layout, which is not
        // necessarily the inflated root returned below.
        rootView = view.findViewById(R.id.rl_goto_service);
        return view;
    }

    /**
     * Returns false in every case. The title is set with no empty check.
     */
    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderGotoServiceCell) {
            cell = (OrderGotoServiceCell) itemCell;
            titleView.setText(cell.getLeftText());
            // Each icon loads only when its address is non-empty. Otherwise its ImageView keeps
            // the layout's image or the one from an earlier bind.
            if(!TextUtils.isEmpty(cell.getLeftIcon())) {
                ImageLoader.with(context)
                        .load(cell.getLeftIcon())
                        .into(bearIcon);

            }

            if(!TextUtils.isEmpty(cell.getRightIcon())) {
                ImageLoader.with(context)
                        .load(cell.getRightIcon())
                        .into(arrowIcon);

            }

            // The listener reads the cell field at tap time, so it follows the latest bind.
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
            BaseHolder holder = new OrderGotoServiceViewHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
