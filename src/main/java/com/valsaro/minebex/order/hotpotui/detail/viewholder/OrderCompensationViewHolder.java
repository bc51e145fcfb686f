/*
 * Shows a compensation row with a description and an optional action button, each dispatching its
 * own event. Tapping the description dispatches the cell's click event. Tapping the button turns
 * the cell's right button action into an event with ClickEventFactory.create, then dispatches it.
 * The factory creates the holder, gets its view through createView and tags the view with the
 * holder, and bindDataInternal hands the cast item to bindCell.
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
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCompensationCell;

public class OrderCompensationViewHolder extends BaseHolder {

    TextView descView;
    TextView actionButton;
    ImageView leftIcon;
    ImageView rightIcon;
    RelativeLayout bottomPanel;

    private OrderCompensationCell cell;
    private View containerView;

    @Override
    protected boolean bindDataInternal(Object item) {
        // A non-ItemCell item throws ClassCastException here, and null is skipped by the
        // instanceof check in bindCell.
        return bindCell((ItemCell) item);
    }

    public OrderCompensationViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_compensation_item, parent, false);
        descView = (TextView) view.findViewById(R.id.tv_compensation_desc);
        actionButton = (TextView) view.findViewById(R.id.btn_compensation_apply);
        bottomPanel = (RelativeLayout) view.findViewById(R.id.compensation_bottom);
        return view;
    }

    /**
     * Returns false in every case, matched or not.
     */
    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderCompensationCell) {
            cell = (OrderCompensationCell) itemCell;
            String leftStr = cell.getLeftText();
            // When the left text is null or empty, neither text nor listener is set on descView,
            // so both stay as an earlier bind left them.
            if (!TextUtils.isEmpty(leftStr)) {
                descView.setText(leftStr);
                descView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventCenter.dispatch(context, cell.getClickEvent());
                    }
                });
            }

            String leftBtnText = cell.getRightBtnText();
            // An empty button text hides the button with GONE, so it takes no layout space.
            // Otherwise the button is made visible again, which matters when a reused view was
            // hidden by an earlier cell.
            if (TextUtils.isEmpty(leftBtnText)) {
                actionButton.setVisibility(View.GONE);
            } else{
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(leftBtnText);
                // ClickEventFactory.create runs at tap time on the cell field's right button
                // action, so a rebound holder uses the newest cell's action.
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 跳转地址
                        EventCenter.dispatch(context, ClickEventFactory.create(cell.getRightBtnAction()));
                    }
                });
            }
        }
        return false;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            BaseHolder holder = new OrderCompensationViewHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
