/*
 * Fills a row with a title and two right-side lines, one top and one bottom, from a
 * PayTitleTopBottomDescCell. Each part has its own text model holding text and an int color. A
 * null model leaves its view untouched, and a zero color keeps the view's current color. Other
 * colors go through HexColors.toHexColor to get a string, which Color.parseColor then parses.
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
import com.valsaro.minebex.hbhotplugui.util.HexColors;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayTitleTopBottomDescCell;

public class TitleTopBottomDescViewHolder extends BdBaseHolder {
    private TextView titleView;
    private TextView rightTopView;
    private TextView rightBottomView;
    private View cellContainer;

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    public TitleTopBottomDescViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View getCellBackGround() {
        return cellContainer;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pay_ui_title_top_bottom_desc_cell, parent, false);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        rightTopView = (TextView) itemView.findViewById(R.id.tv_right_top_desc);
        rightBottomView = (TextView) itemView.findViewById(R.id.tv_right_bottom_desc);
        cellContainer = itemView.findViewById(R.id.ll_cell_container);

        return itemView;
    }

    protected boolean bindCell(ItemCell itemCell) {
        // A null cell returns here, and a cell of another type falls through to the same false
        // below.
        if (itemCell == null) {
            return false;
        }

        if (itemCell instanceof PayTitleTopBottomDescCell) {
            PayTitleTopBottomDescCell baseCell = (PayTitleTopBottomDescCell) itemCell;
            PayTitleTopBottomDescCell.CommonTextModel commonTextModel = baseCell.getTitleModel();
            PayTitleTopBottomDescCell.CommonTextModel rightTopTextModel = baseCell.getRightTopTextModel();
            PayTitleTopBottomDescCell.CommonTextModel rightBottomTextModel = baseCell.getRightBottomModel();
            if (commonTextModel != null) {
                // The text is set even when mText is null, which clears the view; only the color
                // depends on a check.
                titleView.setText(commonTextModel.mText);
                // Zero counts as no color given, so a zero-valued color is never applied and the
                // previous bind's color stays.
                if (commonTextModel.mTextColor != 0) {
                    titleView.setTextColor(Color.parseColor(HexColors.toHexColor(commonTextModel.mTextColor)));
                }
            }
            if (rightTopTextModel != null) {
                // Same rules as the title: the text is always set, and a zero color is skipped.
                rightTopView.setText(rightTopTextModel.mText);
                if (rightTopTextModel.mTextColor != 0) {
                    rightTopView.setTextColor(Color.parseColor(HexColors.toHexColor(rightTopTextModel.mTextColor)));
                }
            }

            if (rightBottomTextModel != null) {
                // Same rules as the title: the text is always set, and a zero color is skipped.
                rightBottomView.setText(rightBottomTextModel.mText);
                if (rightBottomTextModel.mTextColor != 0) {
                    rightBottomView.setTextColor(Color.parseColor(HexColors.toHexColor(rightBottomTextModel.mTextColor)));
                }
            }
        }

        // Returns false on every path.
        return false;
    }

    public static class TitleTopBottomDescViewHolderFactory implements IVHFactory {

        @Override
        public View create(final Context context, ViewGroup parent) {
            TitleTopBottomDescViewHolder holder = new TitleTopBottomDescViewHolder(context);
            View view = holder.createView(parent);
            // Tagging the root with its holder lets list code get the holder back from a recycled
            // view.
            view.setTag(holder);
            return view;
        }
    }
}
