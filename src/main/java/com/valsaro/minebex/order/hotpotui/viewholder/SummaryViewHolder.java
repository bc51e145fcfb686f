/*
 * Shows an order's summary line. makeViewInternal inflates a single TextView row, bindSummary
 * fills it from an OrderSummaryCell, and the nested factory pairs each new view with its holder
 * through the view tag.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderSummaryCell;

public class SummaryViewHolder extends BaseHolder {

    private OrderSummaryCell mSummaryCell;

    private TextView mSummaryView;

    public SummaryViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_summary_view, parent, false);
        mSummaryView = (TextView) view.findViewById(R.id.order_list_tv_summary);
        return view;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindSummary((ItemCell) data);
    }

    /**
     * Cells of any other type are ignored and leave the previous text in place. The result is
     * false either way.
     */
    protected boolean bindSummary(ItemCell cell) {
        if (cell instanceof OrderSummaryCell) {
            mSummaryCell = (OrderSummaryCell) cell;
            // The summary is parsed as HTML, so markup in it shows as styled text rather than
            // literal tags.
            mSummaryView.setText(Html.fromHtml(mSummaryCell.getSummaryInfo()));
        }
        return false;
    }

    public static class SummaryViewHolderFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            SummaryViewHolder viewHolder = new SummaryViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
