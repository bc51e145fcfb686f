/*
 * Renders an ID-card check row. makeViewInternal inflates the layout and keeps its container and
 * two title views. bindCell fills the titles from an OrderCheckIDCardCell through
 * ViewUtils.setTextOrHide and makes a tap on the container dispatch the cell's click event through
 * EventCenter. The nested factory creates the holder, builds its view and tags the view with it.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderCheckIDCardCell;
import com.valsaro.minebex.utils.ViewUtils;

public class OrderCheckIdCardViewHolder extends BaseHolder {
    /**
     * Package-visible field holding the last bound cell; the container's click listener reads it
     * when tapped.
     */
    OrderCheckIDCardCell cell;
    private LinearLayout container;
    private TextView leftTitleView;
    private TextView rightTitleView;

    public OrderCheckIdCardViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_check_id_card_view, parent, false);
        container = (LinearLayout) view.findViewById(R.id.order_list_ll_check);
        leftTitleView = (TextView) view.findViewById(R.id.order_list_tv_left_title);
        rightTitleView = (TextView) view.findViewById(R.id.order_list_tv_right_title);
        return view;
    }


    @Override
    protected boolean bindDataInternal(Object o) {
        // Any object that is not an ItemCell makes this cast throw ClassCastException.
        return bindCell((ItemCell) o);

    }

    /**
     * Returns true only when the cell is an OrderCheckIDCardCell and has been bound. Any other
     * cell leaves the views as they were and returns false.
     */
    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderCheckIDCardCell) {
            cell = (OrderCheckIDCardCell) itemCell;
            ViewUtils.setTextOrHide(leftTitleView, cell.getLeftTitle());
            ViewUtils.setTextOrHide(rightTitleView, cell.getRightTitle());
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is read from the field at tap time, so it belongs to the most
                    // recently bound cell.
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
            return true;
        }
        return false;
    }

    public static class OrderCheckIdCardFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderCheckIdCardViewHolder holder = new OrderCheckIdCardViewHolder(context);
            View v = holder.createView(parent);
            // The tag lets code holding only the view get this holder back through getTag.
            v.setTag(holder);
            return v;
        }
    }
}
