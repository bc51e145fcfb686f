/*
 * Shows a single highlighted text line, with optional text and background colors, from an
 * OrderYellowWarningCell. The inflated layout root is the TextView itself, which bindCell writes
 * to. The nested Factory tags each created view with its holder.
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
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderYellowWarningCell;

public class OrderYellowWarningHolder extends BaseHolder {
    private OrderYellowWarningCell cell;
    private TextView textView;

    public OrderYellowWarningHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        // The root of the inflated layout must be a TextView, or this cast throws
        // ClassCastException.
        textView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_order_detail_yellow_warnning_item,parent,false);
        return textView;
    }

    @Override
    protected boolean bindDataInternal(Object object) {
        return bindCell((ItemCell) object);
    }

    /**
     * Only an OrderYellowWarningCell is bound, and false is returned in every case.
     */
    protected boolean bindCell(ItemCell object) {
        if (object instanceof OrderYellowWarningCell) {
            cell = (OrderYellowWarningCell) object;
            textView.setText(cell.getLeftText());
            // Both colors are parsed by Color.parseColor as given, so a value needs its leading
            // hash, as in "#FFF3CD". A malformed value throws IllegalArgumentException, and an
            // empty one keeps the view's current color.
            if(!TextUtils.isEmpty(cell.getLeftTextColor())) {
                textView.setTextColor(Color.parseColor(cell.getLeftTextColor()));
            }
            if(!TextUtils.isEmpty(cell.getBgColor())) {
                textView.setBackgroundColor(Color.parseColor(cell.getBgColor()));
            }
        }
        return false;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderYellowWarningHolder holder = new OrderYellowWarningHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
