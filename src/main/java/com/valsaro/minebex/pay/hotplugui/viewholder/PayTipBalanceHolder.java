/*
 * Shows one tip line from a PayTipCell, using the layout that also serves the
 * balance-not-supported notice. Its code matches PayTipHolder line for line, with the same layout,
 * view id and cell type, so both render a PayTipCell the same way.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayTipCell;

public class PayTipBalanceHolder extends BaseHolder {

    private PayTipCell cell;
    private TextView titleView;

    @Override
    protected boolean bindDataInternal(Object data) {
        // An argument that is not an ItemCell throws ClassCastException before the type check in
        // bindCell.
        return bindCell((ItemCell) data);
    }

    public PayTipBalanceHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_pay_not_support_balance, parent, false);
        titleView = rootView.findViewById(R.id.tv_not_supportbalance);
        return rootView;
    }

    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof PayTipCell) {
            cell = (PayTipCell) itemCell;
            // An empty or null title leaves the text view showing its previous or layout-defined
            // text.
            if (!TextUtils.isEmpty(cell.getTitleText())) {
                titleView.setText(cell.getTitleText());
            }
        }
        return false;
    }

    /**
     * Creates the holder, builds its view and stores the holder in the view tag.
     */
    public static class PayTipBalanceHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayTipBalanceHolder viewHolder = new PayTipBalanceHolder(context);
            View convertView = viewHolder.createView(parent);
            convertView.setTag(viewHolder);
            return convertView;
        }
    }
}
