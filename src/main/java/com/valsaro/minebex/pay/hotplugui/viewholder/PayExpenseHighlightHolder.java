/*
 * Renders one highlighted expense row, with a label on the left and a price on the right drawn in
 * a red color resource. The factory builds the holder and its view. Later binding passes the row's
 * data through bindDataInternal into bindCell, which fills both text views from the cell.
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
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseHighlightCell;
import com.valsaro.minebex.utils.ViewHelper;

public class PayExpenseHighlightHolder extends BaseHolder {
	private TextView labelView;
	private TextView priceView;
	private PayProductExpenseHighlightCell cell;

	public PayExpenseHighlightHolder(Context context) {
		super(context);
	}

	@Override
	protected View makeViewInternal(ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_sub_expense, parent, false);
		labelView = (TextView) view.findViewById(R.id.tv_label);
		priceView = (TextView) view.findViewById(R.id.tv_price);
		return view;
	}

	protected boolean bindCell(ItemCell cell) {
		// A null cell or any other cell type leaves the views as they were. This path and the
		// success path both return false.
		if (cell == null || !(cell instanceof PayProductExpenseHighlightCell)) {
			return false;
		}
		this.cell = (PayProductExpenseHighlightCell) cell;
		ViewHelper.setPlainText(labelView, this.cell.getLeftTitleText());
		ViewHelper.setPlainText(priceView, this.cell.getRightTitleText());
		// The color is set again on every successful bind, so a reused view still shows the price
		// in red.
		priceView.setTextColor(context.getResources().getColor(R.color.bg_red_ff4965));
		return false;
	}

	@Override
	protected boolean bindDataInternal(Object data) {
		// The cast to ItemCell runs before bindCell's type check, so data must be an ItemCell or
		// null.
		return bindCell((ItemCell) data);
	}

	public static class Factory implements IVHFactory {
		@Override
		public View create(Context context, ViewGroup parent) {
			PayExpenseHighlightHolder holder = new PayExpenseHighlightHolder(context);
			View view = holder.createView(parent);
			view.setTag(holder);
			return view;
		}
	}
}
