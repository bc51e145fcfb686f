/*
 * Shows an overseas warning row with one line of text from a CartOverseaWarningCell.
 * makeViewInternal inflates the layout and keeps the text view, bindOverseaWarningCell puts the
 * cell's title into it, and the Factory creates the view and tags it with its holder so later code
 * can find the holder.
 */
package com.valsaro.minebex.cart.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartOverseaWarningCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.ViewUtils;

public class CartOverseaWarningHolder extends BaseHolder {
    private TextView extraInfoView;
    private CartOverseaWarningCell warningCell;

    public CartOverseaWarningHolder(Context context) {
        super(context);
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        // The cast assumes the data is an ItemCell; other types throw ClassCastException.
        return bindOverseaWarningCell((ItemCell) data);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cart_ui_oversea_warning, parent, false);
        // Must be found before binding, since bindOverseaWarningCell writes to it.
        extraInfoView = (TextView) itemView.findViewById(R.id.cart_oversea_ui_tv_extra_info);
        
        return itemView;
    }

    protected boolean bindOverseaWarningCell(ItemCell data) {
        // Data of any other cell type leaves the view as it was.
        if (data instanceof CartOverseaWarningCell) {
            warningCell = (CartOverseaWarningCell) data;

            ViewUtils.setTextOrHide(extraInfoView, warningCell.mTitle);
        }
        // Returns false whether or not the text was set.
        return false;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CartOverseaWarningHolder holder = new CartOverseaWarningHolder(context);
            View itemView = holder.createView(parent);
            itemView.setTag(holder);
            return itemView;
        }
    }
}
