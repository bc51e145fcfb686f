/*
 * Shows a pre-sale title line in the order list: makeViewInternal inflates the layout and caches
 * the title view, and bindCell sets its text from an OrderPreSaleCell through
 * ViewUtils.setTextOrHide. Other ItemCell types are ignored, and bindCell returns false in all
 * cases.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderPreSaleCell;
import com.valsaro.minebex.utils.ViewUtils;

public class OrderPreSaleHolder extends BaseHolder {

    private TextView titleText;

    /**
     * Holds the last bound cell; only its title is read, and only during binding.
     */
    private OrderPreSaleCell cell;

    @Override
    protected boolean bindDataInternal(Object contentView) {
        return bindCell((ItemCell) contentView);
    }

    public OrderPreSaleHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_pre_sale_view, parent, false);
        titleText = view.findViewById(R.id.order_list_tv_pre_sale_title);
        return view;
    }

    protected boolean bindCell(ItemCell model) {
        if (model instanceof OrderPreSaleCell) {
            cell = (OrderPreSaleCell) model;

            ViewUtils.setTextOrHide(titleText, cell.getTitle());
        }
        return false;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            // The holder is stored as the view's tag so the view carries the holder that binds it.
            BaseHolder holder = new OrderPreSaleHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
