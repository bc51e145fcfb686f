/*
 * Shows a fee or discount line with left and right texts, optional text colors, a background color
 * and an optional left icon with its own size. CommonUtils.parseColor parses the colors,
 * BdUtils.halfToPx converts the icon's width and height, and ViewHelper loads the image. No click
 * listener is set, so the row only displays data. The factory creates the holder, gets its view
 * through createView and tags the view with the holder, and bindDataInternal casts the item for
 * bindCell.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderExpenseCell;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ViewHelper;
import com.valsaro.beishop.bdbase.BdUtils;

public class OrderExpenseViewHolder extends BaseHolder {
    TextView titleView;
    TextView descView;
    private View rootView;
    private ImageView leftIconView;

    private OrderExpenseCell cell;

    @Override
    protected boolean bindDataInternal(Object item) {
        // A non-ItemCell item throws ClassCastException here; null is ignored by bindCell.
        return bindCell((ItemCell) item);
    }

    public OrderExpenseViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_youhui_item, parent, false);
        titleView = rootView.findViewById(R.id.tv_title);
        descView = rootView.findViewById(R.id.tv_desc);
        leftIconView = rootView.findViewById(R.id.iv_left_icon);
        return rootView;
    }

    /**
     * Returns false in every case. Both texts are set with no empty check.
     */
    protected boolean bindCell(ItemCell iCell) {
        if (iCell instanceof OrderExpenseCell) {
            cell = (OrderExpenseCell) iCell;
            titleView.setText(cell.getLeftText());
            descView.setText(cell.getRightText());

            //左面标题颜色
            if (!TextUtils.isEmpty(cell.getLeftTextColor())) {
                titleView.setTextColor(CommonUtils.parseColor(cell.getLeftTextColor()));
            }

            //右面面标颜色
            if (!TextUtils.isEmpty(cell.getRightTextColor())) {
                descView.setTextColor(CommonUtils.parseColor(cell.getRightTextColor()));
            }
            // Unlike the two text colors, the background is set on every bind with no empty check,
            // so the result for an empty bgColor depends on CommonUtils.parseColor.
            rootView.setBackgroundColor(CommonUtils.parseColor(cell.getBgColor()));
            if (!TextUtils.isEmpty(cell.getLeftIcon())) {
                leftIconView.setVisibility(View.VISIBLE);
                // A custom size applies only when both dimensions are non-zero and the view
                // already has layout params. For example, height 40 with width 0 keeps the
                // layout's own size. Both values pass through BdUtils.halfToPx before being
                // written into the params.
                if (cell.getLeftIconHeight() != 0 && cell.getLeftIconWidth() != 0 && leftIconView.getLayoutParams() != null) {
                    leftIconView.getLayoutParams().height = BdUtils.halfToPx(cell.getLeftIconHeight());
                    leftIconView.getLayoutParams().width = BdUtils.halfToPx(cell.getLeftIconWidth());
                }
                ViewHelper.loadImage(context, leftIconView, cell.getLeftIcon());
            } else {
                // GONE removes the icon from layout when there is no icon address. The VISIBLE
                // call above restores it when a reused view was hidden by an earlier cell.
                leftIconView.setVisibility(View.GONE);
            }
        }
        return false;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            BaseHolder holder = new OrderExpenseViewHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
