/*
 * Binds a seller-service row to a cell: a title, a left and a right icon, and a tap that hands the
 * cell's click event to EventCenter. The factory inflates the row through a new holder and tags
 * the view with it. bindDataInternal routes each bind to bindCell, which uses the views that
 * makeViewInternal found.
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
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerServiceCell;
import com.valsaro.minebex.utils.ViewHelper;

public class OrderSellerServiceViewHolder extends BaseHolder {

    private View container;
    private TextView titleText;
    private ImageView leftIcon;
    private ImageView rightIcon;

    private OrderSellerServiceCell cell;

    @Override
    protected boolean bindDataInternal(Object o) {
        // Inputs that are not ItemCells make this cast throw. Other ItemCell types are ignored by
        // bindCell.
        return bindCell((ItemCell) o);
    }

    public OrderSellerServiceViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_seller_service, parent, false);
        container = view.findViewById(R.id.ll_container);
        titleText = view.findViewById(R.id.tv_title);
        leftIcon = view.findViewById(R.id.img_left_icon);
        rightIcon = view.findViewById(R.id.img_right_icon);
        return view;
    }

    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderSellerServiceCell) {
            cell = (OrderSellerServiceCell) itemCell;
            // Text and image binding go through ViewHelper. This holder does not check for empty
            // values itself.
            ViewHelper.setPlainText(titleText, cell.getLeftText());
            ViewHelper.loadImage(context, leftIcon, cell.getLeftIcon());
            ViewHelper.loadImage(context, rightIcon, cell.getRightIcon());
            // Each bind installs a new listener that replaces the previous one. The listener reads
            // the cell field only when clicked, so it dispatches the event of the cell bound most
            // recently.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        }
        // Returns false in every case.
        return false;
    }

    public static class OrderSellerServiceViewFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parentView) {
            OrderSellerServiceViewHolder viewHolder = new OrderSellerServiceViewHolder(context);
            View bagView = viewHolder.createView(parentView);
            // The holder becomes the view's tag, so it can be looked up from the view later.
            bagView.setTag(viewHolder);
            return bagView;
        }

    }

}
