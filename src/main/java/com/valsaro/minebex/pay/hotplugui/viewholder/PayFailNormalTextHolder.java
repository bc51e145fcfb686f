/*
 * Shows a plain key/value text row on the payment-failure page, filling the left title and the
 * right text from a PayFailNormalTextCell. It inflates the same layout as the highlighted variant
 * but sets no text size or color, so the value keeps the layout's styling.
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
import com.valsaro.minebex.pay.hotplugui.cell.PayFailNormalTextCell;
import com.valsaro.minebex.utils.ViewHelper;

public class PayFailNormalTextHolder extends BaseHolder {

    private PayFailNormalTextCell cell;
    private TextView keyView;
    private TextView valueView;

    @Override
    protected boolean bindDataInternal(Object data) {
        // An argument that is not an ItemCell throws ClassCastException here, before bindCell's
        // instanceof check.
        return bindCell((ItemCell) data);
    }

    public PayFailNormalTextHolder(Context context) {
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
        // Other cell types leave both views unchanged, and false is returned either way.
        if (itemCell instanceof PayFailNormalTextCell) {
            cell = (PayFailNormalTextCell) itemCell;
            ViewHelper.setPlainText(keyView, cell.getLeftTitleText());
            ViewHelper.setPlainText(valueView, cell.getRightText());
        }
        return false;
    }

    /**
     * Creates the holder, builds its view and tags the view with the holder so it can be read back
     * later.
     */
    public static class PayFailNormalTextHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayFailNormalTextHolder viewHolder = new PayFailNormalTextHolder(context);
            View convertView = viewHolder.createView(parent);
            convertView.setTag(viewHolder);
            return convertView;
        }
    }
}
