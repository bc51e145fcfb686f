/*
 * Draws a separator line whose height, side margins and colors come from a PayLineCell, and can
 * replace the line's background with a rounded-corner drawable. bindCell edits the line's
 * LayoutParams in place and then chooses the background from the type that getRadiusType reports
 * for the cell.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayLineCell;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ViewHelper;

public class PayLineHolder extends BdBaseHolder {
    private PayLineCell cell;
    private View lineView;
    private LinearLayout backgroundLayout;

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    public PayLineHolder(Context context) {
        super(context);
    }

    @Override
    protected View getCellBackGround() {
        // The outer background layout is the view the base holder receives as this cell's
        // background; the plain-color branch below also recolors it.
        return backgroundLayout;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_line_item, parent, false);
        lineView = rootView.findViewById(R.id.v_line_item);
        backgroundLayout = rootView.findViewById(R.id.ll_bg);
        return rootView;
    }

    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof PayLineCell) {
            cell = (PayLineCell) itemCell;
            // This cast requires the line's parent to be a LinearLayout. The same params object is
            // edited and set back below.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineView.getLayoutParams();
            int height = cell.getHeight();
            // A height below 1 becomes exactly 1 pixel, not 1 dp. A height of 0 gives a 1px
            // hairline, while a height of 1 is converted from dp and can cover several pixels on
            // dense screens.
            if (height < 1) {
                params.height = 1;
            } else {
                params.height = DisplayUtils.dp2px(context, Float.valueOf(height));
            }
            // Left and right margins are converted from dp, and the top and bottom margins are
            // reset to zero on every bind.
            params.setMargins(DisplayUtils.dp2px(context, Float.valueOf(cell.getLeftMargin())),
                    0,
                    DisplayUtils.dp2px(context, Float.valueOf(cell.getRightMargin())),
                    0);
            // Setting the params back makes the view lay itself out again with the new height and
            // margins.
            lineView.setLayoutParams(params);
            // In the two rounded cases neither of the cell's colors is applied, and the outer
            // background layout keeps whatever color it had before.
            int type = getRadiusType(itemCell);
            // 2: rounded top corners, 3: rounded bottom corners, otherwise plain colors
            if (type == 2) {
                lineView.setBackground(AppCompatResources.getDrawable(context, R.drawable.bd_pay_bg_top_corner));
            } else if (type == 3) {
                lineView.setBackground(AppCompatResources.getDrawable(context, R.drawable.bd_pay_bg_bottom_corner));
            } else {
                ViewHelper.setBackgroundColorHex(backgroundLayout, cell.getBackgroundColor());
                ViewHelper.setBackgroundColorHex(lineView, cell.getLineColor());
            }
        }
        return false;
    }

    /**
     * Creates the holder, builds its view and tags the view with the holder.
     */
    public static class PayLineHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayLineHolder viewHolder = new PayLineHolder(context);
            View convertView = viewHolder.createView(parent);
            convertView.setTag(viewHolder);
            return convertView;
        }
    }
}
