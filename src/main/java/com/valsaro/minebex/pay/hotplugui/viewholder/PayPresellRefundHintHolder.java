/*
 * Renders a presale hint row that can also show a refund notice with an icon. bindCell fills the
 * refund and presale texts from a PayPresellSevenDayRefundHintCell. It loads the icon only when
 * refund text is present; otherwise it hides the refund text and the icon.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayPresellSevenDayRefundHintCell;
import com.valsaro.minebex.utils.ViewHelper;

public class PayPresellRefundHintHolder extends BdBaseHolder {
	
	private View container;
	private TextView refundText;
	private ImageView leftIcon;
	private TextView presellText;

	public PayPresellRefundHintHolder(Context context) {
		super(context);
	}

	@Override
	protected View getCellBackGround() {
		return container;
	}

	@Override
	protected View makeViewInternal(ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.pay_presell_seven_day_refund_hint, parent, false);
		container = view.findViewById(R.id.rl_cell_container);
		refundText = (TextView) view.findViewById(R.id.tv_not_supportbalance);
		leftIcon = (ImageView) view.findViewById(R.id.left_icon);
		presellText = (TextView) view.findViewById(R.id.tv_presell_hint);
		return view;
	}

	protected boolean bindCell(ItemCell cell) {
		// instanceof is false for null, so a null cell is skipped without a separate check.
		if (cell instanceof PayPresellSevenDayRefundHintCell) {
			PayPresellSevenDayRefundHintCell refundCell = (PayPresellSevenDayRefundHintCell) cell;
			ViewHelper.setPlainText(refundText, refundCell.getRefundText());
			ViewHelper.setPlainText(presellText, refundCell.getPresellText());
            // The refund text is written before this check. An empty value is therefore set first,
            // and then its view is hidden together with the icon.
            if (!TextUtils.isEmpty(refundCell.getRefundText())) {
                ViewHelper.loadImage(context, leftIcon, refundCell.getLeftIcon());
            } else {
                refundText.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);
            }
		}
		// Returns false whether or not the cell matched.
		return false;
	}

	@Override
	protected boolean bindDataInternal(ItemCell data) {
		return bindCell(data);
	}
	
	public static class Factory implements IVHFactory {
		@Override
		public View create(Context context, ViewGroup parent) {
			PayPresellRefundHintHolder holder = new PayPresellRefundHintHolder(context);
			View view = holder.createView(parent);
			// The view carries its holder as its tag, so the holder can be recovered from the view
			// alone.
			view.setTag(holder);
			return view;
		}
	}
}
