/*
 * Shows a pre-sale item row. makeViewInternal inflates the layout and keeps the three text views
 * and the container. bindCell sets the title and the right description directly and shows the left
 * description only when it is non-empty. When the cell's target is non-empty, a tap on the
 * container opens that target through RouterUtils.tryOpenRoute. The nested factory builds the
 * holder's view and tags it with the holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderDetailPreSaleItemCell;
import com.valsaro.beishop.bdbase.RouterUtils;

public class OrderPreSaleItemViewHolder extends BaseHolder {
    /**
     * The last bound cell; the container listener reads its target when tapped.
     */
    private OrderDetailPreSaleItemCell cell;

    private TextView titleView;
    private TextView descView;
    private TextView rightDescView;

    private RelativeLayout container;

    @Override
    protected boolean bindDataInternal(Object o) {
        // Any object that is not an ItemCell makes this cast throw ClassCastException.
        return bindCell((ItemCell) o);
    }

    public OrderPreSaleItemViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_pre_sale_item_cell_view, parent, false);
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_desc);
        rightDescView = view.findViewById(R.id.tv_right_desc);

        container = view.findViewById(R.id.rl_container);
        return view;
    }

    protected boolean bindCell(ItemCell cell) {
        if (cell instanceof OrderDetailPreSaleItemCell) {
            this.cell = (OrderDetailPreSaleItemCell) cell;
            titleView.setText(this.cell.getLeftTitle());
            // A null or empty description removes the view from the layout. Otherwise the view is
            // made visible again and filled, so a reused view recovers from an earlier hide.
            if (!TextUtils.isEmpty(this.cell.getLeftDesc())) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(this.cell.getLeftDesc());
            } else {
                descView.setVisibility(View.GONE);
            }
            rightDescView.setText(this.cell.getRightDesc());

            // A null or empty target sets no listener in this bind.
            if (!TextUtils.isEmpty(this.cell.getTarget())) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The target is re-read from the field on tap, so it comes from the most
                        // recently bound cell.
                        RouterUtils.tryOpenRoute(context, OrderPreSaleItemViewHolder.this.cell.getTarget());
                    }
                });
            }
        }
        // The result is false in every case.
        return false;
    }

    public static class OrderPreSaleItemFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderPreSaleItemViewHolder holder = new OrderPreSaleItemViewHolder(context);
            View v = holder.createView(parent);
            // The tag lets code holding only the view get the holder back through getTag.
            v.setTag(holder);
            return v;
        }
    }
}
