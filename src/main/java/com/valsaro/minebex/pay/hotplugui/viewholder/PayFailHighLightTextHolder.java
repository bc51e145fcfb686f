/*
 * Shows a key/value text row on the payment-failure page with the value in larger red text. It
 * uses the same layout and view ids as the normal text holder and differs only in the size and
 * color set after binding.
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
import com.valsaro.minebex.pay.hotplugui.cell.PayFailHighLightTextCell;
import com.valsaro.minebex.utils.ViewHelper;

public class PayFailHighLightTextHolder extends BaseHolder {
    private PayFailHighLightTextCell cell;
    private TextView keyView;
    private TextView valueView;

    @Override
    protected boolean bindDataInternal(Object data) {
        // An argument that is not an ItemCell throws ClassCastException before bindCell checks the
        // cell type.
        return bindCell((ItemCell) data);
    }

    public PayFailHighLightTextHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_fail_text_pay, parent, false);
        keyView = rootView.findViewById(R.id.tv_promotion_key);
        valueView = rootView.findViewById(R.id.tv_promotion_value);
        return rootView;
    }

    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof PayFailHighLightTextCell) {
            cell = (PayFailHighLightTextCell) itemCell;
            ViewHelper.setPlainText(keyView, cell.getLeftTitleText());
            ViewHelper.setPlainText(valueView, cell.getRightText());
            // setTextSize with a bare number uses scaled pixels, so 15 means 15sp and follows the
            // user's font-scale setting.
            valueView.setTextSize(15);
            // Applied on every bind of a matching cell, so the value always ends up in this red
            // resource color, whatever color the layout declares.
            valueView.setTextColor(context.getResources().getColor(R.color.bg_red_ff4965));
        }
        return false;
    }

    /**
     * Creates the holder, builds its view and stores the holder in the view tag.
     */
    public static class PayFailHighLightTextHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayFailHighLightTextHolder viewHolder = new PayFailHighLightTextHolder(context);
            View convertView = viewHolder.createView(parent);
            convertView.setTag(viewHolder);
            return convertView;
        }
    }
}
