/*
 * Renders the cart totals panel: overseas tax, discount and subtotal. The factory creates a
 * holder, builds its view and tags the view with the holder. makeViewInternal looks up the three
 * text views once, and each bind fills them from a CartSummaryCell.
 */
package com.valsaro.minebex.cart.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartSummaryCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.PriceSpanUtils;
import com.valsaro.minebex.utils.ViewUtils;

/**
 * 购物车合计（总金额、活动优惠金额、关税）面板
 */

public class CartSummaryHolder extends BaseHolder {


    /**
     * Last cell bound; it is read again for the subtotal right after being assigned.
     */
    private CartSummaryCell summaryCell;
    private TextView overseaTaxView;
    private TextView discountView;
    private TextView subtotalView;

    public CartSummaryHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(R.layout.cart_ui_summary, parent, false);
        overseaTaxView = (TextView) root.findViewById(R.id.cart_summary_tv_oversea_taxes);
        discountView = (TextView) root.findViewById(R.id.cart_summary_tv_discount);
        subtotalView = (TextView) root.findViewById(R.id.cart_summary_tv_subtotal);
        return root;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        // Any non-ItemCell data fails this cast with ClassCastException; null passes the cast and
        // is then skipped by the instanceof check in bindSummary.
        return bindSummary((ItemCell) data);
    }

    protected boolean bindSummary(ItemCell itemCell) {
        if (itemCell instanceof CartSummaryCell) {
            summaryCell = (CartSummaryCell) itemCell;
            ViewUtils.setHtmlTextOrHide(overseaTaxView, summaryCell.mOverseaTaxInfo);
            ViewUtils.setHtmlTextOrHide(discountView, summaryCell.mDiscountInfo);
            // The subtotal is always set and never goes through an OrHide helper; PriceSpanUtils
            // builds it from a fixed prefix string, the cell's subtotal and size 14f.
            subtotalView.setText(PriceSpanUtils.buildPriceSpan("\uffe5", this.summaryCell.mSubTotal, 14.0F));
        }
        // Returns false for every input, whether or not a cell was bound.
        return false;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CartSummaryHolder vh = new CartSummaryHolder(context);
            View view = vh.createView(parent);
            view.setTag(vh);
            return view;
        }
    }
}
