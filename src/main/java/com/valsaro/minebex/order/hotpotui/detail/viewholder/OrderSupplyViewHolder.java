/*
 * Shows a supply row made of an icon, a text line and an arrow. Tapping the text dispatches an
 * event built from the cell's button action. The factory builds the view through a new holder and
 * tags the view with it. Bind calls pass from bindDataInternal into bindCell, which uses the three
 * views that makeViewInternal found. Unlike the sibling holders, this one keeps no cell field. The
 * click closure holds the cell itself.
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
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSupplyCell;
import com.valsaro.minebex.utils.ViewUtils;

public class OrderSupplyViewHolder extends BaseHolder {

    private ImageView icon;
    private TextView text;
    private ImageView arrowIcon;

    @Override
    protected boolean bindDataInternal(Object o) {
        // The cast throws for values that are not ItemCells. Other ItemCell types are ignored in
        // bindCell.
        return bindCell((ItemCell) o);
    }

    public OrderSupplyViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_supply_item, parent, false);
        icon = (ImageView) view.findViewById(R.id.iv_supply);
        text = (TextView) view.findViewById(R.id.tv_text);
        arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow);
        return view;
    }

    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof OrderSupplyCell) {
            // The final local is captured by the click callback, so each bind's callback acts on
            // the cell it was bound with.
            final OrderSupplyCell supplyCell = (OrderSupplyCell) itemCell;
            // Images and text color are applied through ViewUtils, with the cell's values passed
            // as given.
            ViewUtils.loadImageOrHide(icon, supplyCell.getIcon(), context);
            ViewUtils.setTextColorOrHide(text, supplyCell.getTextColor());
            ViewUtils.loadImageOrHide(arrowIcon, supplyCell.getLeftArraw(), context);
            // Setting the text and its click action happen in one ViewUtils call, with the
            // callback supplied here.
            ViewUtils.setTextWithClick(text, supplyCell.getText(), new ViewUtils.IViewActionListener() {
                @Override
                public void onAction() {
                    // The click event is built from the button action only when the callback runs,
                    // not at bind time.
                    EventCenter.dispatch(context, ClickEventFactory.create(supplyCell.getBtnAction()));
                }
            });
        }
        // Returns false in every case.
        return false;
    }

    public static class OrderSupplyViewFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parentView) {
            OrderSupplyViewHolder viewHolder = new OrderSupplyViewHolder(context);
            View view = viewHolder.createView(parentView);
            // Tagging the view with its holder lets later code get the holder back through
            // getTag().
            view.setTag(viewHolder);
            return view;
        }

    }

}
