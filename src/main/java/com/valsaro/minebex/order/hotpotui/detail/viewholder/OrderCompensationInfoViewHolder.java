/*
 * Shows a compensation info row with a left label and a right status, and dispatches the cell's
 * click event when the button area is tapped. The factory creates the holder, gets its view
 * through createView and tags the view with the holder. makeViewInternal finds the two texts and
 * the button container, and bindCell fills them for an OrderCompensationInfoCell.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCompensationInfoCell;

public class OrderCompensationInfoViewHolder extends BaseHolder {
    TextView showTextView;
    TextView statusView;
    private View buttonContainer;
    private OrderCompensationInfoCell cell;

    @Override
    protected boolean bindDataInternal(Object item) {
        // A non-ItemCell item throws ClassCastException here, and null is ignored by bindCell.
        return bindCell((ItemCell) item);
    }

    public OrderCompensationInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.compensation_view_item, parent, false);
        showTextView = view.findViewById(R.id.show_text);
        statusView = view.findViewById(R.id.status_text);
        buttonContainer = view.findViewById(R.id.rl_btn_container);
        return view;
    }

    /**
     * Always returns false. Both texts are set with no empty check, so whatever the cell returns
     * replaces the previous text; TextView shows null as empty.
     */
    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderCompensationInfoCell) {
            cell = (OrderCompensationInfoCell) itemCell;
            String showText = cell.getLeftText();
            showTextView.setText(showText);

            String statusText = cell.getRightText();
            statusView.setText(statusText);

            // Only the container is the tap target. The listener reads the cell field at tap time,
            // so it follows the latest bind.
            buttonContainer.setOnClickListener(new View.OnClickListener() {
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
            BaseHolder holder = new OrderCompensationInfoViewHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
