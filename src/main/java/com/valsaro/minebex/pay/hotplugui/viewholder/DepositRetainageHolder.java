/*
 * Renders a two-label deposit row. The factory builds a holder, inflates its layout through
 * createView and tags the row view with that holder. Each bind copies the text, color and size
 * from the cell's left label info into one TextView and from the right label info into the other.
 * A side whose info is null keeps whatever it showed before.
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
import com.valsaro.minebex.pay.hotplugui.cell.DepositRetainageCell;
import com.valsaro.minebex.utils.ViewHelper;

public class DepositRetainageHolder extends BdBaseHolder {
    /**
     * Kept with the other views from makeViewInternal; all of them stay null until the layout has
     * been inflated.
     */
    private View rootView;
    private View cellContainer;
    private DepositRetainageCell cell;
    private TextView leftText;
    private TextView rightText;


    public DepositRetainageHolder(Context context) {
        super(context);
    }

    /**
     * Returns the container found during inflation, so it is null if asked for before
     * makeViewInternal has run.
     */
    @Override
    protected View getCellBackGround() {
        return cellContainer;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.pay_ui_deposit_retainage_cell, parent, false);
        cellContainer = rootView.findViewById(R.id.rl_cell_container);
        leftText = rootView.findViewById(R.id.tv_left);
        rightText = rootView.findViewById(R.id.tv_right);
        return rootView;
    }

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    /**
     * Null or any other cell type is rejected before the views are touched. Nothing is cleared on
     * a match, so a label whose info is null keeps the text of a previously bound cell. Returns
     * false on every path.
     */
    protected boolean bindCell(ItemCell cell) {
        if (cell == null || !(cell instanceof DepositRetainageCell)) {
            return false;
        }
        this.cell = (DepositRetainageCell) cell;
        DepositRetainageCell.LabelInfo labelInfo = this.cell.getLabelInfoLeft();
        if (labelInfo != null) {
            leftText.setText(labelInfo.text);
            ViewHelper.setTextColorInt(leftText, labelInfo.color);
            leftText.setTextSize(labelInfo.size);
        }
        // The same local is reused: the assignment inside the condition replaces the left info
        // with the right one before the null check.
        if ((labelInfo = this.cell.getLabelInfoRight()) != null) {
            rightText.setText(labelInfo.text);
            ViewHelper.setTextColorInt(rightText, labelInfo.color);
            rightText.setTextSize(labelInfo.size);
        }
        return false;
    }


    public static class DepositRetainageHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            DepositRetainageHolder holder = new DepositRetainageHolder(context);
            View itemView = holder.createView(parent);
            // The tag keeps the holder reachable from the returned view, which is the only
            // reference the factory hands back.
            itemView.setTag(holder);
            return itemView;
        }
    }
}
