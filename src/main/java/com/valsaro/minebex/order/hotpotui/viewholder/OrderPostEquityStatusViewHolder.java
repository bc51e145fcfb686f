/*
 * Renders an equity status row from an OrderEquityStatusCell. The tip and status views get their
 * colors and texts through ViewUtils helpers, and the arrow gets its image the same way. The
 * status text dispatches the cell's status click event when tapped, if the cell carries one.
 * makeViewInternal inflates the layout and caches the views. The nested factory creates the
 * holder, builds its view and tags the view with it.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderEquityStatusCell;
import com.valsaro.minebex.utils.ViewUtils;

public class OrderPostEquityStatusViewHolder extends BaseHolder {

    private TextView tipView;
    private TextView statusView;
    private ImageView arrowView;

    public OrderPostEquityStatusViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_post_euity_status, parent, false);
        tipView = view.findViewById(R.id.tv_tip);
        statusView = view.findViewById(R.id.tv_status);
        arrowView = view.findViewById(R.id.iv_arrow);
        return view;
    }

    @Override
    protected boolean bindDataInternal(Object o) {
        // Any object that is not an ItemCell makes this cast throw ClassCastException.
        return bindCell((ItemCell) o);
    }

    /**
     * Cells of another type are ignored, and the method returns false whether or not it bound
     * anything.
     */
    protected boolean bindCell(ItemCell cell) {
        if (cell instanceof OrderEquityStatusCell) {
            OrderEquityStatusCell orderEquityStatusCell = (OrderEquityStatusCell) cell;
            // Each text view receives its color before its text, through the same pair of
            // ViewUtils helpers.
            ViewUtils.setTextColorOrHide(tipView, orderEquityStatusCell.getTipTextColor());
            ViewUtils.setTextOrHide(tipView, orderEquityStatusCell.getTipText());

            ViewUtils.setTextColorOrHide(statusView, orderEquityStatusCell.getStatusTextColor());
            ViewUtils.setTextOrHide(statusView, orderEquityStatusCell.getStatusText());

            // The arrow image is loaded by the ViewUtils helper using the holder's context.
            ViewUtils.loadImageOrHide(arrowView, orderEquityStatusCell.getArrowImage(), context);

            // Held as a final local, so the listener keeps the event from this bind rather than
            // reading the cell at tap time.
            final ClickEvent clickEvent = orderEquityStatusCell.getStatusClickEvent();
            if (clickEvent != null) {
                statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventCenter.dispatch(context, clickEvent);
                    }
                });
            } else {
                // With no event, the listener is cleared, so a reused view stops dispatching the
                // previous cell's event.
                statusView.setOnClickListener(null);
            }
        }
        return false;
    }

    public static class OrderPostEquityStatusFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderPostEquityStatusViewHolder holder = new OrderPostEquityStatusViewHolder(context);
            View v = holder.createView(parent);
            // The tag lets code that has only the view reach this holder through getTag.
            v.setTag(holder);
            return v;
        }
    }

}
