/*
 * Binds the header above the wait-income order list from an OrderWaitIncomeListHeadCell, showing
 * its title and price, and collapses the header when either is missing. The holder caches the root
 * view so bindHead can change its height directly.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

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
import com.valsaro.minebex.order.hotpotui.cell.OrderWaitIncomeListHeadCell;
import com.valsaro.minebex.utils.ViewUtils;

public class WaitIncomeHeadViewHolder extends BaseHolder {
    private OrderWaitIncomeListHeadCell headCell;
    private View headView;
    private TextView titleView;
    private TextView priceView;

    public WaitIncomeHeadViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        // Inflating against the parent without attaching gives the root layout params from that
        // parent, which bindHead relies on when it reads and edits them.
        headView = LayoutInflater.from(context).inflate(R.layout.order_wait_income_list_head_view, parent, false);
        titleView = (TextView) headView.findViewById(R.id.tv_title);
        priceView = (TextView) headView.findViewById(R.id.tv_price);
        return headView;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindHead((ItemCell) data);
    }

    protected boolean bindHead(ItemCell cell) {
        if (cell instanceof OrderWaitIncomeListHeadCell) {
            headCell = (OrderWaitIncomeListHeadCell) cell;
            // With an empty title or an empty price, the header shrinks to a height of 1 px
            // instead of being hidden, so both texts must be present for it to show.
            if (TextUtils.isEmpty(headCell.getTitle()) || TextUtils.isEmpty(headCell.getPrice())) {
                headView.getLayoutParams().height = 1;
                headView.requestLayout();
            } else {
                ViewGroup.LayoutParams params = headView.getLayoutParams();
                // Restoring WRAP_CONTENT is needed because a reused view may still carry the 1 px
                // height from an earlier empty cell.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                headView.requestLayout();

                ViewUtils.setTextOrHide(titleView, headCell.getTitle());
                ViewUtils.setTextOrHide(priceView, headCell.getPrice());
            }
        }
        return false;
    }

    public static class WaitIncomeHeadViewHolderFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            WaitIncomeHeadViewHolder viewHolder = new WaitIncomeHeadViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
