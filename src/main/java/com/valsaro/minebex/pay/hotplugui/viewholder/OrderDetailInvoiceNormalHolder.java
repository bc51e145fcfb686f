/*
 * Displays one line of invoice text. The factory inflates the layout and tags the row view with
 * its holder. Each bind copies the cell's left text and its color into the description TextView.
 * Any input other than an OrderDetailInvoiceNormalCell, null included, leaves the view unchanged.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.OrderDetailInvoiceNormalCell;
import com.valsaro.minebex.utils.ViewHelper;

public class OrderDetailInvoiceNormalHolder extends BaseHolder {
    private TextView descText;
    private OrderDetailInvoiceNormalCell cell;

    public OrderDetailInvoiceNormalHolder(Context context) {
        super(context);
    }


    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pay_ui_order_detail_invoice_normal_cell, parent, false);
        descText = itemView.findViewById(R.id.tv_desc);
        return itemView;
    }


    @Override
    protected boolean bindDataInternal(Object data) {
        // The cast succeeds for null and for any ItemCell; other object types throw
        // ClassCastException before bindCell runs.
        return bindCell((ItemCell) data);
    }

    protected boolean bindCell(ItemCell cell) {
        // instanceof is false for null, so null returns false here without touching the view.
        if (!(cell instanceof OrderDetailInvoiceNormalCell)) {
            return false;
        }
        this.cell = (OrderDetailInvoiceNormalCell) cell;
        ViewHelper.setPlainText(descText, this.cell.getLeftText());
        ViewHelper.setTextColorInt(descText, this.cell.getLeftTextColor());
        // Returns false whether or not the cell matched.
        return false;
    }


    public static class OrderDetailInvoiceNormalHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderDetailInvoiceNormalHolder holder = new OrderDetailInvoiceNormalHolder(context);
            View itemView = holder.createView(parent);
            itemView.setTag(holder);
            return itemView;
        }
    }
}
