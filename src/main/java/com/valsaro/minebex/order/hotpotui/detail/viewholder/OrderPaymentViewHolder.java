/*
 * Renders the payment-method row of the order detail. The Factory builds the view and tags it with
 * its holder. Binding an OrderPaymentCell fills a left title and a right text and sets the color
 * of the whole row.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderPaymentCell;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 订单详情-付款方式
 */

public class OrderPaymentViewHolder extends BaseHolder {

    TextView leftTitleView;
    TextView rightTextView;
    /**
     * Cell from the latest bind; it is assigned during binding and not read elsewhere here.
     */
    private OrderPaymentCell paymentCell;
    private View rootView;

    public OrderPaymentViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        // The root is kept in a field because binding recolors the whole row, not one child view.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_payment_item, parent, false);
        rightTextView = (TextView) rootView.findViewById(R.id.tv_payment);
        leftTitleView = (TextView) rootView.findViewById(R.id.tv_left_title);
        return rootView;
    }

    /**
     * A cell of any other type leaves both texts and the background unchanged; false is returned
     * in every case.
     */
    protected boolean bindPaymentCell(ItemCell cell) {
        if (cell instanceof OrderPaymentCell) {
            paymentCell = (OrderPaymentCell) cell;
            leftTitleView.setText(paymentCell.getLeftText());
            rightTextView.setText(paymentCell.getRightText());
            // The background is set again on every bind from the cell's color string via
            // CommonUtils.parseColor, so a reused row takes the new cell's color.
            rootView.setBackgroundColor(CommonUtils.parseColor(paymentCell.getBgColor()));
        }
        return false;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindPaymentCell((ItemCell) data);
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderPaymentViewHolder hvh = new OrderPaymentViewHolder(context);
            View view = hvh.createView(parent);
            view.setTag(hvh);
            return view;
        }
    }
}
