/*
 * Shows or hides one divider image beneath the cart tips according to the collapsed flag of a
 * CartTipDividerLineCell. The factory builds the view, finds the image and tags the view with its
 * holder.
 */
package com.valsaro.minebex.cart.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.cart.hotplugui.cell.CartTipDividerLineCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;

public class CartTipDividerLineHolder extends BaseHolder {
    /**
     * Package-private, unlike the other fields; set once in makeViewInternal and toggled on every
     * non-null bind.
     */
    ImageView dividerView;
    private CartTipDividerLineCell dividerCell;

    public CartTipDividerLineHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(R.layout.cart_ui_tip_divider_line, parent, false);
        dividerView = (ImageView) root.findViewById(R.id.cart_ui_tip_divider_line_view_divider);
        return root;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        // Casts straight to the cell type, so any other cell class throws ClassCastException here
        // instead of being skipped.
        return bindDivider((CartTipDividerLineCell) data);
    }

    protected boolean bindDivider(CartTipDividerLineCell cartTipDividerLineCell) {
        // A null cell leaves the divider in whatever visibility the previous bind gave it, and the
        // method still returns true.
        if (cartTipDividerLineCell != null) {
            this.dividerCell = cartTipDividerLineCell;
            if (dividerCell.mIsCollapsed) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        return true;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CartTipDividerLineHolder vh = new CartTipDividerLineHolder(context);
            View view = vh.createView(parent);
            view.setTag(vh);
            return view;
        }
    }
}
