/*
 * Shows a return-back notice made of plain title text and a left icon that ViewHelper loads from
 * the PayReturnBackCell. It extends BaseHolder instead of BdBaseHolder, so bind data arrives as
 * Object and the holder has no cell background override.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayReturnBackCell;
import com.valsaro.minebex.utils.ViewHelper;

public class ReturnBackViewHolder extends BaseHolder {

	private PayReturnBackCell mReturnBackCell;
	private TextView mNotSupportText;
	private ImageView leftIcon;

	@Override
	protected boolean bindDataInternal(Object data) {
		// Casts without a check, so a non-ItemCell object throws ClassCastException here before
		// bindCell's type check runs. A null passes the cast and is then skipped by instanceof.
		return bindCell((ItemCell) data);
	}

	public ReturnBackViewHolder(Context context) {
		super(context);
	}

	@Override
	protected View makeViewInternal(ViewGroup parent) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.pay_ui_return_back, parent, false);
		mNotSupportText = (TextView) itemView.findViewById(R.id.tv_not_supportbalance);
		leftIcon = (ImageView) itemView.findViewById(R.id.left_icon);
		return itemView;
	}

	/**
	 * Returns false on every path. For any other cell type the views keep what they showed.
	 */
	protected boolean bindCell(ItemCell itemCell) {
		if (itemCell instanceof PayReturnBackCell) {
			mReturnBackCell = (PayReturnBackCell) itemCell;
			ViewHelper.setPlainText(mNotSupportText, mReturnBackCell.getTitleText());
			ViewHelper.loadImage(context, leftIcon, mReturnBackCell.getLeftIcon());
		}
		return false;
	}

	public static class ReturnBackViewHolderFactory implements IVHFactory {

		@Override
		public View create(Context context, ViewGroup parent) {
			ReturnBackViewHolder holder = new ReturnBackViewHolder(context);
			View view = holder.createView(parent);
			// Tagging the root with its holder lets list code get the holder back from a recycled
			// view.
			view.setTag(holder);
			return view;
		}
	}
}
