/*
 * Shows a pay activity title in the shared activity-cell layout. The description color is fixed
 * once at inflation, and each bind only replaces the text with the cell's title. A cell of another
 * type leaves the previous text. bindCell returns false either way.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayActivityTitleCell;
import com.valsaro.minebex.utils.ViewHelper;

public class PayActivityTitleHolder extends BdBaseHolder {
    private View cellContainer;
    private PayActivityTitleCell cell;
    private TextView descText;

    public PayActivityTitleHolder(Context context) {
        super(context);
    }

    @Override
    protected View getCellBackGround() {
        // Null until makeViewInternal has found the container.
        return cellContainer;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pay_ui_avtivity_cell, parent, false);
        descText = itemView.findViewById(R.id.tv_desc);
        // Set once at inflation rather than in bindCell, so the color holds across every bind;
        // parseColor accepts this #RRGGBB form without throwing.
        descText.setTextColor(Color.parseColor("#8F8F8F"));
        cellContainer = itemView.findViewById(R.id.rl_cell_container);
        return itemView;
    }

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    protected boolean bindCell(ItemCell cell) {
        // Non-matching input, null included, changes nothing here.
        if (cell instanceof PayActivityTitleCell) {
            this.cell = (PayActivityTitleCell) cell;
            ViewHelper.setPlainText(descText, this.cell.getTitleText());
        }
        return false;
    }

    public static class PayActivityTitleHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayActivityTitleHolder holder = new PayActivityTitleHolder(context);
            View itemView = holder.createView(parent);
            itemView.setTag(holder);
            return itemView;
        }
    }
}
