/*
 * Shows the title of a PayTipCell in a single text view inflated from the balance-not-supported
 * layout. It is identical in behaviour to PayTipBalanceHolder, with the same layout, view id and
 * cell type.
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

public class PayTipHolder extends BaseHolder {

    private PayTipCell cell;
    private TextView titleView;

    @Override
    protected boolean bindDataInternal(Object data) {
        // The cast throws ClassCastException for an argument that is not an ItemCell, before
        // bindCell's instanceof check runs.
        return bindCell((ItemCell) data);
    }

    public PayTipHolder(Context context) {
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
            // If the title is empty, the view keeps its earlier text, which can be a previous
            // cell's tip when the view is rebound.
            if (!TextUtils.isEmpty(cell.getTitleText())) {
                titleView.setText(cell.getTitleText());
            }
        }
        return false;
    }

    /**
     * Creates the holder, builds its view and tags the view with the holder for later lookup.
     */
    public static class PayTipHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayTipHolder viewHolder = new PayTipHolder(context);
            View convertView = viewHolder.createView(parent);
            convertView.setTag(viewHolder);
            return convertView;
        }
    }
}
