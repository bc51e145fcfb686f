/*
 * Shows a buyer message row as a left and a right text, each with an optional color.
 * makeViewInternal inflates the layout and caches both text views, and bindCell fills them from an
 * OrderBuyerMessageCell. The nested Factory tags each created view with its holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBuyerMessageCell;
import com.valsaro.minebex.utils.CommonUtils;

public class OrderBuyerMessageHolder extends BaseHolder {

    private View containerView;
    private OrderBuyerMessageCell cell;
    TextView leftTitleView;
    TextView rightTitleView;

    public OrderBuyerMessageHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_buyer_message_item,parent,false);
        leftTitleView = view.findViewById(R.id.tv_left_title);
        rightTitleView = view.findViewById(R.id.tv_right_title);
        return view;
    }

    /**
     * A non-ItemCell argument fails the cast with ClassCastException. Null passes the cast and
     * binds nothing.
     */
    @Override
    protected boolean bindDataInternal(Object object) {
        return bindCell((ItemCell) object);
    }

    /**
     * Only an OrderBuyerMessageCell is bound, and other cells leave the views as they were. False
     * is returned in every case.
     */
    protected boolean bindCell(ItemCell object) {
        if (object instanceof OrderBuyerMessageCell) {
            cell = (OrderBuyerMessageCell) object;
            leftTitleView.setText(cell.getLeftText());
            // Color parsing is left to CommonUtils.parseColor and happens only for a non-empty
            // value. An empty value keeps whatever color the view already has, which after an
            // earlier bind is that bind's color.
            if(!TextUtils.isEmpty(cell.getLeftTextColor())){
                leftTitleView.setTextColor(CommonUtils.parseColor(cell.getLeftTextColor()));
            }
            rightTitleView.setText(cell.getRightText());

            // The right text follows the same rule: its color changes only when the cell supplies
            // one.
            if(!TextUtils.isEmpty(cell.getRightTextColor())){
                rightTitleView.setTextColor(CommonUtils.parseColor(cell.getRightTextColor()));
            }
        }
        return false;
    }

    /**
     * Creates the holder, builds its view under parent and tags the view with the holder.
     */
    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderBuyerMessageHolder holder = new OrderBuyerMessageHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
