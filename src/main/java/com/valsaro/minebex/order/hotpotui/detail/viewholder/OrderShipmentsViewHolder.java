/*
 * Shows a logistics row for an order: two lines of text, an optional left icon and an arrow icon.
 * A tap dispatches the cell's click event through EventCenter. The factory creates the holder,
 * builds the view and tags the view with the holder. Binds flow from bindDataInternal into
 * bindCell, using the views that makeViewInternal looked up.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderShipmentsCell;

public class OrderShipmentsViewHolder extends BaseHolder {

    private RelativeLayout container;
    private ImageView leftIcon;
    private TextView topText;
    private TextView bottomText;
    private TextView bagText;
    private ImageView arrowIcon;

    private OrderShipmentsCell cell;

    @Override
    protected boolean bindDataInternal(Object o) {
        // The cast fails with ClassCastException for values that are not ItemCells. Other ItemCell
        // types are skipped in bindCell.
        return bindCell((ItemCell) o);
    }

    public OrderShipmentsViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_shipment_item, parent,false);
        container = (RelativeLayout) view.findViewById(R.id.rl_order_detail_logistics);
        topText = (TextView) view.findViewById(R.id.tv_current_position);
        bottomText = (TextView) view.findViewById(R.id.tv_current_time);
        bagText = (TextView) view.findViewById(R.id.tv_bag);
        leftIcon = (ImageView) view.findViewById(R.id.shipment_left);
        arrowIcon = (ImageView) view.findViewById(R.id.ic_arrow);
        return view;
    }

    protected boolean bindCell(ItemCell itemCell) {
        if(itemCell instanceof OrderShipmentsCell){
            cell = (OrderShipmentsCell) itemCell;
            // Both text lines are set on every matching bind, so they never keep the values of an
            // earlier cell.
            topText.setText(cell.getTopText());
            bottomText.setText(cell.getBottomText());

            // Each icon is loaded only for a non-empty URL. Otherwise the image already in the
            // view stays.
            if(!TextUtils.isEmpty(cell.getLeftIcon()))
             ImageLoader.with(context).load(cell.getLeftIcon()).into(leftIcon);

            if(!TextUtils.isEmpty(cell.getRightIcon()))
             ImageLoader.with(context).load(cell.getRightIcon()).into(arrowIcon);

            // The listener is replaced on each bind. It reads the cell field at click time, so the
            // latest bound cell's event is dispatched.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context,cell.getClickEvent());
                }
            });
        }
        // The result is false for every input.
        return false;
    }

    public static class OrderShipmentsViewFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parentView) {
            OrderShipmentsViewHolder viewHolder = new OrderShipmentsViewHolder(context);
            View view = viewHolder.createView(parentView);
            // The holder is stored as the view's tag so it can be recovered with getTag().
            view.setTag(viewHolder);
            return view;
        }

    }

}
