/*
 * Shows one action button for a cart row and sends its event when tapped. makeViewInternal must
 * run before binding because it finds the TextView that bindActionCell fills. The Factory ties the
 * two by creating the view and tagging it with its holder.
 */
package com.valsaro.minebex.cart.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartActionCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.model.CtrlData;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;

public class CartActionHolder extends BaseHolder {

    TextView actionTextView;
    CartActionCell actionCell;
    
    public CartActionHolder(Context context) {
        super(context);
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindActionCell((ItemCell) data);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cart_ui_action, parent, false);
        // Kept as a field so each later bind writes into the same view without searching the
        // layout again.
        actionTextView = (TextView) itemView.findViewById(R.id.cart_shop_btn_action);

        return itemView;
    }
    
    protected boolean bindActionCell(ItemCell data) {
        if (data instanceof CartActionCell) {
            actionCell = (CartActionCell) data;
            // Captured as a final local so the listener sends the event of this bind's button
            // data.
            final CtrlData btnClearAllData = actionCell.mBtnClearAllData;
            // With no button data nothing is reset, so text and listener set by an earlier bind on
            // this holder stay in place.
            if (btnClearAllData != null) {
                actionTextView.setText(btnClearAllData.text);
                actionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventCenter.dispatch(context, btnClearAllData.getEvent());
                    }
                });
            }
        }
        // Returns true whether or not the data was a CartActionCell.
        return true;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CartActionHolder holder = new CartActionHolder(context);
            View itemView = holder.createView(parent);
            // The tag lets code holding only the view get back to its holder.
            itemView.setTag(holder);
            return itemView;
        }
    }
}
