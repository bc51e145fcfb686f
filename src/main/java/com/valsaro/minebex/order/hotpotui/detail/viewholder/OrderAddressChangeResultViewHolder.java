/*
 * Shows an icon and a line of text for an address-change result row. The factory creates a holder,
 * gets its view through createView and stores the holder as the view's tag. makeViewInternal
 * inflates the row and fills the icon and text fields that bindCell later writes. Binding runs
 * from bindDataInternal, which casts to ItemCell, into bindCell, which acts only on an
 * OrderChangeAdressResultCell.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderChangeAdressResultCell;

public class OrderAddressChangeResultViewHolder extends BaseHolder {

    private ImageView iconView;
    private TextView textView;

    private OrderChangeAdressResultCell cell;

    @Override
    protected boolean bindDataInternal(Object item) {
        // A non-ItemCell item makes this cast throw ClassCastException. A null item passes the
        // cast, and bindCell then skips it because instanceof is false for null.
        return bindCell((ItemCell) item);
    }

    public OrderAddressChangeResultViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_address_change_result, parent, false);
        iconView = view.findViewById(R.id.iv_icon);
        textView = view.findViewById(R.id.tv_text);
        return view;
    }

    /**
     * Returns false whether or not the cell matched.
     */
    protected boolean bindCell(final ItemCell itemCell) {
        if(itemCell instanceof OrderChangeAdressResultCell) {
            this.cell = (OrderChangeAdressResultCell) itemCell;
            textView.setText(cell.getText());

            // Only a non-empty color string is parsed. Color.parseColor throws
            // IllegalArgumentException for a string it cannot read, such as one that is neither a
            // #-prefixed hex value nor a known color name.
            if(!TextUtils.isEmpty(cell.getTextColor())) {
                textView.setTextColor(Color.parseColor(cell.getTextColor()));
            }

            ImageLoader.with(context)
                    .load(cell.getIcon())
                    .into(iconView);
        }
        return false;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            BaseHolder holder = new OrderAddressChangeResultViewHolder(context);
            View view = holder.createView(parent);
            // The holder is stored on its own view as the tag.
            view.setTag(holder);
            return view;
        }
    }
}
