/*
 * Shows an empty state for order comments. makeViewInternal inflates the layout and keeps its
 * EmptyView. bindCell resets that view with the cell's description, its button text and a button
 * listener. On tap, the listener turns the cell's button action into a click event via
 * ClickEventFactory and dispatches it with EventCenter. The nested factory builds the holder's
 * view and tags it with the holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderCommentEmptyCell;
import com.valsaro.minebex.views.EmptyView;

public class OrderCommentEmptyViewHolder extends BaseHolder {

    private OrderCommentEmptyCell cell;

    private EmptyView emptyView;

    public OrderCommentEmptyViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_comment_empty, parent, false);
        emptyView = view.findViewById(R.id.empty_view);
        return view;
    }

    @Override
    protected boolean bindDataInternal(Object o) {
        // Any object that is not an ItemCell makes this cast throw ClassCastException.
        return bindCell((ItemCell) o);
    }

    /**
     * Non-matching cells leave the EmptyView as it was, and the result is false in every case.
     */
    protected boolean bindCell(ItemCell cell) {
        if (cell instanceof OrderCommentEmptyCell) {
            this.cell = (OrderCommentEmptyCell) cell;

            emptyView.resetAsEmpty("", this.cell.getDesc(), this.cell.getButtonText(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The action is read from the field and converted at tap time, so a
                            // rebound holder dispatches the latest cell's action.
                            EventCenter.dispatch(context, ClickEventFactory.create(OrderCommentEmptyViewHolder.this.cell.getBtnAction()));
                        }
                    });
        }
        return false;
    }

    public static class OrderCommentEmptyFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderCommentEmptyViewHolder holder = new OrderCommentEmptyViewHolder(context);
            View v = holder.createView(parent);
            // The tag lets the holder be found again from the view through getTag.
            v.setTag(holder);
            return v;
        }
    }
}
