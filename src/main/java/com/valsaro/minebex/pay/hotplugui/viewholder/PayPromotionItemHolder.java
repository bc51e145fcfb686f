/*
 * Renders a promotion line as one text view that shows a PayProductExpenseNormalCell's left title
 * followed directly by its right text. The factory builds the holder and its view. Binding goes
 * through bindDataInternal, which casts the data to ItemCell, and then to bindCell.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseNormalCell;
import com.valsaro.minebex.utils.ViewHelper;

public class PayPromotionItemHolder extends BaseHolder {

    private TextView valueView;
    private PayProductExpenseNormalCell cell;

    public PayPromotionItemHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_promotion_item, parent, false);
        valueView = (TextView) view.findViewById(R.id.tv_promotion_value);
        return view;
    }

    protected boolean bindCell(ItemCell cell) {
        if (cell == null || !(cell instanceof PayProductExpenseNormalCell)) {
            return false;
        }
        this.cell = (PayProductExpenseNormalCell) cell;
        // The two parts are joined with no separator. For example, a left title "Discount " and
        // right text "-5.00" show as "Discount -5.00", so any spacing must come from the cell's
        // strings.
        ViewHelper.setPlainText(valueView, this.cell.getLeftTitleText() + this.cell.getRightText());
        return false;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        // The cast happens before bindCell's type check, so data must be an ItemCell or null.
        return bindCell((ItemCell) data);
    }
    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayPromotionItemHolder holder = new PayPromotionItemHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
