/*
 * Shows a single tip text from a PayTipCell in the balance-notice layout. It extends BaseHolder,
 * so bind data comes in as Object and is cast to ItemCell first.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayTipCell;

public class TipViewHolder extends BaseHolder{

	private PayTipCell tipCell;
	private TextView tipText;

	@Override
	protected boolean bindDataInternal(Object data) {
		return bindCell((ItemCell) data);
	}

	public TipViewHolder(Context context) {
		super(context);
	}

	@Override
	protected View makeViewInternal(ViewGroup parent) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.layout_pay_not_support_balance, parent, false);
		// This TextView is the only view the holder binds.
		tipText = (TextView) itemView.findViewById(R.id.tv_not_supportbalance);
		return itemView;
	}

	protected boolean bindCell(ItemCell itemCell) {
		if (itemCell instanceof PayTipCell) {
			tipCell = (PayTipCell) itemCell;
			// An empty title leaves the text view as it was, whether that text came from an
			// earlier bind or from the layout.
			if (!TextUtils.isEmpty(tipCell.getTitleText())) {
				tipText.setText(tipCell.getTitleText());
			}
		}
		// Returns false on every path.
		return false;
	}

	public static class TipViewHolderFactory implements IVHFactory{

		@Override
		public View create(Context context, ViewGroup parent) {
			TipViewHolder holder = new TipViewHolder(context);
			View view = holder.createView(parent);
			// Tagging the root with its holder lets list code get the holder back from a recycled
			// view.
			view.setTag(holder);
			return view;
		}
	}
}
