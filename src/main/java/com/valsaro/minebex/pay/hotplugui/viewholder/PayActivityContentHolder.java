/*
 * Shows the title text of a pay activity cell in one TextView. The layout is the shared
 * activity-cell layout, and its container is returned as the cell background view. A cell of
 * another type leaves the previous text in place. bindCell returns false either way.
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
import com.valsaro.minebex.pay.hotplugui.cell.PayActivityContentCell;
import com.valsaro.minebex.utils.ViewHelper;

public class PayActivityContentHolder extends BdBaseHolder {
    private View cellContainer;
    private PayActivityContentCell cell;
    private TextView descText;

    public PayActivityContentHolder(Context context) {
        super(context);
    }

    @Override
    protected View getCellBackGround() {
        // Null until makeViewInternal has found the container.
        return cellContainer;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        // Same layout as PayActivityTitleHolder; the two differ only in the fixed text color the
        // title holder sets.
        View itemView = LayoutInflater.from(context).inflate(R.layout.pay_ui_avtivity_cell, parent, false);
        descText = itemView.findViewById(R.id.tv_desc);
        cellContainer = itemView.findViewById(R.id.rl_cell_container);
        return itemView;
    }

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    protected boolean bindCell(ItemCell cell) {
        if (cell instanceof PayActivityContentCell) {
            this.cell = (PayActivityContentCell) cell;
            // Only the title is copied; the text color comes from the layout.
            ViewHelper.setPlainText(descText, this.cell.getTitleText());
        }
        return false;
    }

    public static class PayActivityContentHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayActivityContentHolder holder = new PayActivityContentHolder(context);
            View itemView = holder.createView(parent);
            itemView.setTag(holder);
            return itemView;
        }
    }
}
