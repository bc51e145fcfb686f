/*
 * Shows a warning line whose text, text color and background color come from an OrderWarningCell.
 * The inflated layout root is itself the TextView that bindCell writes to. The nested Factory tags
 * each created view with its holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderWarningCell;

public class OrderWarningHolder extends BaseHolder {
    private OrderWarningCell cell;
    private TextView warningView;

    public OrderWarningHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        // The cast requires the layout's root element to be a TextView, and any other root throws
        // ClassCastException here.
        warningView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_order_detail_warnning_item,parent,false);
        return warningView;
    }

    @Override
    protected boolean bindDataInternal(Object object) {
        return bindCell((ItemCell) object);
    }

    /**
     * Binds only an OrderWarningCell and returns false in every case.
     */
    protected boolean bindCell(ItemCell object) {
        if (object instanceof OrderWarningCell) {
            cell = (OrderWarningCell) object;
            warningView.setText(cell.getLeftText());
            // Colors go straight to Color.parseColor, so each must carry its own hash, as in
            // "#FF0000", or be one of its named colors; otherwise it throws
            // IllegalArgumentException. Empty values leave the current colors in place.
            if(!TextUtils.isEmpty(cell.getLeftTextColor())) {
                warningView.setTextColor(Color.parseColor(cell.getLeftTextColor()));
            }
            if(!TextUtils.isEmpty(cell.getBgColor())) {
                warningView.setBackgroundColor(Color.parseColor(cell.getBgColor()));
            }
        }
        return false;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderWarningHolder holder = new OrderWarningHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
