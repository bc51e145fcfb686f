/*
 * Shows a status header made of a title and an optional description, both taken from an
 * AsTagTopStatusCell. The constructor inflates the layout and looks up both text views once.
 * setItemCell fills them, and the Factory builds the view and tags it with itself so the BaseView
 * can be found from its View.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagTopStatusCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;

public class TopStatusView implements BaseView {
    private final View rootView;

    private final TextView titleView;
    private final TextView descView;
    private AsTagTopStatusCell cell;

    public TopStatusView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.trade_as_top_status, null, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // A null cell or a cell of any other type leaves the current text unchanged.
        if (itemCell != null && itemCell instanceof AsTagTopStatusCell) {
            cell = (AsTagTopStatusCell) itemCell;
            titleView.setText(cell.getTitleText());
            // TextUtils.isEmpty is true for null or "", so with no description the row is set to
            // GONE and takes up no layout space.
            if (!TextUtils.isEmpty(cell.getDescText())) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(cell.getDescText());
            } else {
                descView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {
            BaseView layout2View = new TopStatusView(context);
            View itemView = layout2View.getView();
            // This is the same tag key that AsTagTitleTimerView uses, so code reading
            // R.id.tag_refund_view finds this holder too.
            itemView.setTag(R.id.tag_refund_view, layout2View);
            return itemView;
        }
    }
}
