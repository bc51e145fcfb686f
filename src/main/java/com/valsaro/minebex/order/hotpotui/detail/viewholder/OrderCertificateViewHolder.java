/*
 * Shows a certificate row with a description on the left and a detail on the right, and dispatches
 * the cell's click event when the panel is tapped. The factory creates the holder, gets its view
 * from createView and tags the view with the holder. makeViewInternal looks up descView,
 * detailView and panelLayout, and bindCell writes to them. Binding enters at bindDataInternal,
 * which casts to ItemCell before calling bindCell.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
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
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCertificateCell;

public class OrderCertificateViewHolder extends BaseHolder {

    private LinearLayout panelLayout;

    private TextView descView;
    private TextView detailView;

    private OrderCertificateCell cell;

    @Override
    protected boolean bindDataInternal(Object item) {
        // A non-ItemCell item makes this cast throw ClassCastException; null passes through and is
        // ignored by bindCell.
        return bindCell((ItemCell) item);
    }

    public OrderCertificateViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_certificate_item, parent, false);
        descView = (TextView) view.findViewById(R.id.tv_card_desc);
        detailView = (TextView) view.findViewById(R.id.tv_card_detail);
        panelLayout = (LinearLayout) view.findViewById(R.id.ll_certificate_panel);

        return view;
    }

    /**
     * Returns false in every case. A cell of another type leaves all views untouched.
     */
    protected boolean bindCell(final ItemCell itemCell) {
        if(itemCell instanceof OrderCertificateCell) {
            this.cell = (OrderCertificateCell) itemCell;
            // Null or empty text skips setText, so the view keeps the text it already had, either
            // the layout's default or the text from an earlier bound cell. The right text follows
            // the same rule.
            if(!TextUtils.isEmpty(this.cell.getLeftText())) {
                descView.setText(this.cell.getLeftText());
            }
            if(!TextUtils.isEmpty(this.cell.getRightText())){
                detailView.setText(this.cell.getRightText());
            }

            // The listener reads the cell field when tapped, not at bind time, so after a rebind a
            // tap dispatches the newest cell's event. Each bind replaces the previous listener.
            panelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转地址
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        }
        return false;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            BaseHolder holder = new OrderCertificateViewHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
