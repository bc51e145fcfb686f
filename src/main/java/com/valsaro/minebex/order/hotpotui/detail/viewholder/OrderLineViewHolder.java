/*
 * Draws a configurable divider row in the order detail list. The Factory inflates the row and tags
 * it with its holder. Each bind then copies height, side margins and color from an OrderLineCell
 * onto the inner line view. makeViewInternal must run before any bind, because binding edits
 * lineView's layout params.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderLineCell;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NumberParser;

/**
 * 订单详情 分割线控件
 */

public class OrderLineViewHolder extends BaseHolder {
    /**
     * Cell from the latest bind; it is assigned here and not read anywhere else in this class.
     */
    private OrderLineCell lineCell;
    private View lineView;

    public OrderLineViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_line_item, parent, false);
        // Only this inner view gets new params and a background; the inflated root is left as it
        // is.
        lineView = view.findViewById(R.id.v_line_item);
        return view;
    }

    /**
     * Only an OrderLineCell changes the view; any other cell leaves it untouched, and false is
     * returned in every case.
     */
    protected boolean bindLineCell(ItemCell cell) {
        if (cell instanceof OrderLineCell) {
            lineCell = (OrderLineCell) cell;
            // The cast requires v_line_item to sit directly in a LinearLayout in the inflated
            // layout; any other parent type throws ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();

            float h = lineCell.getHeight();
            // Heights of 1 dp or less become a fixed 2 raw pixels with no dp conversion. For
            // example, 0.5 gives 2 px while 3 gives dp2px(3).
            if (h <= 1.0f)
                layoutParams.height = 2;
            else layoutParams.height = DisplayUtils.dp2px(context, h);
            // Left and right margins come from cell strings parsed as whole dp and converted to
            // pixels; top and bottom stay 0.
            layoutParams.setMargins(DisplayUtils.dp2px((float) NumberParser.parseIntOrZero(lineCell.getMarginLeft())),//margin
                    0, DisplayUtils.dp2px((float) NumberParser.parseIntOrZero(lineCell.getMarginRight())), 0);
            lineView.setLayoutParams(layoutParams);
            String color = lineCell.getColor();
            if (!TextUtils.isEmpty(color)) {
                // A missing '#' is added, so "e5e5e5" becomes "#e5e5e5" for Color.parseColor,
                // which throws IllegalArgumentException on strings it cannot read. An empty color
                // leaves the background unchanged.
                if(color.charAt(0) != '#') color = "#" + color;
                lineView.setBackgroundColor(Color.parseColor(color));
            }
        }
        return false;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        // The cast is unchecked, so data must be an ItemCell or null; null fails the instanceof
        // test and changes nothing.
        return bindLineCell((ItemCell) data);
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderLineViewHolder hvh = new OrderLineViewHolder(context);
            View view = hvh.createView(parent);
            view.setTag(hvh);
            return view;
        }
    }
}
