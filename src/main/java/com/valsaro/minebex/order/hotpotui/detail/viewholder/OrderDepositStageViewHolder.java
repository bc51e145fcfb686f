/*
 * Renders a single deposit-stage row: a colored background with a left text, a right text and a
 * triangle marker. makeViewInternal inflates the layout and caches its three child views, and
 * bindCell later fills them from an OrderDepositStageCell, so binding depends on the view having
 * been made first. The nested Factory builds a holder, creates its view and tags the view with
 * that holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderDepositStageCell;
import com.valsaro.minebex.utils.CommonUtils;

public class OrderDepositStageViewHolder extends BaseHolder {

    private View rootView;
    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView triangleView;
    private OrderDepositStageCell cell;

    public OrderDepositStageViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup root) {
        // Passing false lets the parent supply layout params without adding the row to it here.
        rootView = LayoutInflater.from(context).inflate(R.layout.order_deposit_stage_view, root, false);
        leftTextView = rootView.findViewById(R.id.tv_title);
        rightTextView = rootView.findViewById(R.id.tv_money);
        triangleView = rootView.findViewById(R.id.iv_triangle);
        return rootView;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindCell((ItemCell) data);
    }

    /**
     * Null and any cell other than an OrderDepositStageCell are rejected before the views are
     * touched. Colors go through CommonUtils.parseColor, and one text color from the cell is
     * applied to both texts. Returns false on both paths.
     */
    protected boolean bindCell(ItemCell cell) {
        if (cell == null || !(cell instanceof OrderDepositStageCell)) {
            return false;
        }
        this.cell = (OrderDepositStageCell) cell;
        rootView.setBackgroundColor(CommonUtils.parseColor(this.cell.getBgColor()));
        leftTextView.setText(this.cell.getLeftText());
        leftTextView.setTextColor(CommonUtils.parseColor(this.cell.getTextColor()));
        rightTextView.setText(this.cell.getRightText());
        rightTextView.setTextColor(CommonUtils.parseColor(this.cell.getTextColor()));
        // INVISIBLE rather than GONE keeps the triangle's space, so the row layout does not shift
        // when the marker is off.
        triangleView.setVisibility(this.cell.getHasTriangle() ? View.VISIBLE : View.INVISIBLE);
        return false;
    }

    /**
     * setTag stores the holder on the view, so code that has only the view can get the holder back
     * with getTag.
     */
    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup root) {
            OrderDepositStageViewHolder holder = new OrderDepositStageViewHolder(context);
            View view = holder.createView(root);
            view.setTag(holder);
            return view;
        }
    }
}
