/*
 * Shows one logistics line in the order detail, with an optional icon and a tappable text. Binding
 * an OrderPostCell fills the icon, text color and text through ViewUtils helpers. A tap on the
 * text builds a click event from the cell's button action and hands it to EventCenter with this
 * holder's context.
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
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderPostCell;
import com.valsaro.minebex.utils.ViewUtils;

/**
 * 订单详情 物流信息view
 */

public class OrderPostViewHolder extends BaseHolder {
    private TextView textView;
    /**
     * Icon beside the text; ViewUtils.loadImageOrHide receives it together with the cell's icon
     * value.
     */
    private ImageView iconView;

    public OrderPostViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_post_item, parent, false);
        textView = (TextView) view.findViewById(R.id.tv_text);
        iconView = (ImageView) view.findViewById(R.id.iv_post);
        return view;
    }

    protected boolean bindPostCell(final ItemCell cell) {
        if (cell instanceof OrderPostCell) {
            // The cell is held in a final local, so the listener below uses the cell bound at this
            // moment and not a field that a later bind could overwrite.
            final OrderPostCell postCell = (OrderPostCell) cell;
            ViewUtils.loadImageOrHide(iconView, postCell.getIcon(), context);
            ViewUtils.setTextColorOrHide(textView, postCell.getTextColor());
            ViewUtils.setTextWithClick(textView, postCell.getText(), new ViewUtils.IViewActionListener() {
                @Override
                public void onAction() {
                    // The event is created from getBtnAction() at each tap, not once at bind time.
                    EventCenter.dispatch(context, ClickEventFactory.create(postCell.getBtnAction()));
                }
            });
        }
        // Returns false whether or not the cell was an OrderPostCell.
        return false;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindPostCell((ItemCell) data);
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderPostViewHolder hvh = new OrderPostViewHolder(context);
            View view = hvh.createView(parent);
            // Tagging the root with its holder lets code that only has the view reach the holder
            // through getTag().
            view.setTag(hvh);
            return view;
        }
    }
}
