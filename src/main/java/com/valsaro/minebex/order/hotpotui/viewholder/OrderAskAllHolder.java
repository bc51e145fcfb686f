/*
 * Binds a row with a left and a right title, either of which may be hidden, and makes the whole
 * container dispatch the cell's click event only when the cell is clickable. AskAllHolderFactory
 * creates the holder and stores it as the view's tag.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderAskAllCell;
import com.valsaro.minebex.utils.ViewUtils;

public class OrderAskAllHolder extends BaseHolder {

    private RelativeLayout container;

    private TextView leftTitleView;
    private TextView rightTitleView;

    private OrderAskAllCell cell;

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindCell((ItemCell) data);
    }

    public OrderAskAllHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        // Inflates from the parent's context; later clicks dispatch with the holder's own context.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_ask_all_view, parent, false);
        container = (RelativeLayout) view.findViewById(R.id.order_list_rl_ask_all_container);
        leftTitleView = (TextView) view.findViewById(R.id.order_list_tv_ask_all_left_title);
        rightTitleView = (TextView) view.findViewById(R.id.order_list_tv_ask_all_right_title);
        return view;
    }

    /**
     * Returns false even after binding an OrderAskAllCell.
     */
    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderAskAllCell) {
            cell = (OrderAskAllCell) itemCell;

            // ViewUtils.setTextOrHide shows each title or hides its view, so a cell can show one
            // title without the other.
            ViewUtils.setTextOrHide(leftTitleView, cell.getLeftTitle());

            ViewUtils.setTextOrHide(rightTitleView, cell.getRightTitle());

            if (cell.isClickable()) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the cell field when the click happens, so the event comes from
                        // whichever cell was bound last.
                        EventCenter.dispatch(context, cell.getClickEvent());
                    }
                });
            } else {
                // Clearing the listener matters because holders are reused: without it, a
                // non-clickable cell would keep the listener from an earlier clickable one.
                container.setOnClickListener(null);
            }
        }

        return false;
    }

    public static class AskAllHolderFactory implements IVHFactory {

        @Override
        public View create(Context parent, ViewGroup container) {
            OrderAskAllHolder viewHolder = new OrderAskAllHolder(parent);
            View view = viewHolder.createView(container);
            view.setTag(viewHolder);
            return view;
        }
    }
}
