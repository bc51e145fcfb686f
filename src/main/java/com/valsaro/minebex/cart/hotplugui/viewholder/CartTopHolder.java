/*
 * Shows the cart promotion notice: one text view filled with a CartTopCell's title as HTML, built
 * through the shared factory that tags the view with its holder.
 */
package com.valsaro.minebex.cart.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartTopCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.ViewUtils;

/**
 * 购物车促销提示
 */

public class CartTopHolder extends BaseHolder {


    private TextView noticeText;
    private CartTopCell topCell;

    public CartTopHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(R.layout.cart_ui_top, parent, false);
        noticeText = (TextView) root.findViewById(R.id.cart_ui_top_tv_promotion_notice);
        return root;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        // Non-ItemCell data throws ClassCastException here; null and other cell types pass to
        // bindTop and are skipped.
        return bindTop((ItemCell) data);
    }

    protected boolean bindTop(ItemCell topCell) {
        if (topCell instanceof CartTopCell) {
            this.topCell = (CartTopCell) topCell;
            // setHtmlTextOrHide receives the title; the field keeps the cell of the latest
            // matching bind.
            ViewUtils.setHtmlTextOrHide(noticeText, this.topCell.mTitle);
        }
        // Returns false whether or not a CartTopCell was bound.
        return false;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CartTopHolder vh = new CartTopHolder(context);
            View view = vh.createView(parent);
            // Lets code holding only the row view recover this holder through getTag.
            view.setTag(vh);
            return view;
        }
    }
}
