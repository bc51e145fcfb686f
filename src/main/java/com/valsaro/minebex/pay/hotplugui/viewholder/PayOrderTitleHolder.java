/*
 * Renders a single title row for an order section from a PayOrderTitleCell. The factory creates
 * the holder and its view, and binding copies the cell's title text into the one text view.
 * getCellBackGround exposes the row container to BdBaseHolder.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayOrderTitleCell;
import com.valsaro.minebex.utils.ViewHelper;

public class PayOrderTitleHolder extends BdBaseHolder {

    private TextView title;
    private View container;
    private PayOrderTitleCell cell;

    public PayOrderTitleHolder(Context context) {
        super(context);
    }

    @Override
    protected View getCellBackGround() {
        // Null until makeViewInternal has run.
        return container;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_order_title_cell, parent, false);
        title = (TextView) view.findViewById(R.id.tv_title);
        container = view.findViewById(R.id.ll_cell_container);
        return view;
    }

    protected boolean bindCell(ItemCell cell) {
        // Cells of other types are ignored and the previous title stays on screen. False is
        // returned in every case.
        if (cell == null || !(cell instanceof PayOrderTitleCell)) {
            return false;
        }
        this.cell = (PayOrderTitleCell) cell;
        ViewHelper.setPlainText(title, this.cell.getTitleText());
        return false;
    }

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        // Null reaches bindCell and is ignored.
        return bindCell(data);
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayOrderTitleHolder holder = new PayOrderTitleHolder(context);
            View view = holder.createView(parent);
            // Tagging the view with its holder lets code that holds only the view get the holder
            // back through getTag.
            view.setTag(holder);
            return view;
        }
    }
}
