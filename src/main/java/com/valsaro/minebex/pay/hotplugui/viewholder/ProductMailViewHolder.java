/*
 * Draws a product row with a colored round marker, an optional logo and a title, all taken from a
 * PayProductMailCell. The marker color is built from an int in the cell, with a fixed color used
 * when that string cannot be parsed. The logo is either one of two bundled drawables picked by
 * name or an image loaded from a URL.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMailCell;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ViewHelper;

public class ProductMailViewHolder extends BdBaseHolder {
	private PayProductMailCell mMailCell;
	private View mCellContainer;
	private TextView mMartLabel;
	private TextView mLabelView;
	private ImageView mOverseaLogo;

	@Override
	protected boolean bindDataInternal(ItemCell data) {
		return bindCell(data);
	}

	public ProductMailViewHolder(Context context) {
		super(context);
	}

	@Override
	protected View getCellBackGround() {
		return mCellContainer;
	}

	@Override
	protected View makeViewInternal(ViewGroup parent) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.pay_ui_product_mail_cell, parent, false);
		mCellContainer = itemView.findViewById(R.id.rl_cell_container);
		mMartLabel = (TextView) itemView.findViewById(R.id.tv_mart_label);
		mLabelView = (TextView) itemView.findViewById(R.id.tv_ral);
		mOverseaLogo = (ImageView) itemView.findViewById(R.id.iv_oversea_logo);
		return itemView;
	}

	protected boolean bindCell(ItemCell itemCell) {
		if (itemCell instanceof PayProductMailCell) {
			mMailCell = (PayProductMailCell) itemCell;
			// A new drawable is built on each bind, so no two rows share one background instance.
			GradientDrawable drawable = new GradientDrawable();
			drawable.setCornerRadius(DisplayUtils.dp2px(context, 5.0F));
			drawable.setShape(GradientDrawable.OVAL);
			// toHexString drops leading zeros and adds no "#" itself. Example: 0xFFFF4965 gives
			// "#ffff4965", a valid 8-digit ARGB string, and 0xFF4965 gives "#ff4965", parsed as
			// opaque. 0xFF gives "#ff", which parseColor rejects, so the catch applies the
			// fallback.
			String colorStr = "#" + Integer.toHexString(mMailCell.getLeftColorIcon());
			try {
				drawable.setColor(Color.parseColor(colorStr));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				drawable.setColor(Color.parseColor("#FF4965"));
			}
			mLabelView.setBackgroundDrawable(drawable);
			String leftOverseaIcon = mMailCell.getLeftOverseaIcon();
			// An empty or null value hides the logo. Any other non-empty value that matches
			// neither name and does not start with http leaves the logo visible with whatever
			// image it already had.
			if (!TextUtils.isEmpty(leftOverseaIcon)) {
				mOverseaLogo.setVisibility(View.VISIBLE);
				if (TextUtils.equals(leftOverseaIcon, "img_c2c_settlement_quaner")) {
					mOverseaLogo.setImageResource(R.drawable.img_c2c_settlement_quaner);
				} else if (TextUtils.equals(leftOverseaIcon, "img_haiwaigou")) {
					mOverseaLogo.setImageResource(R.drawable.ic_form);
				} else if (leftOverseaIcon.startsWith("http")) {
					ViewHelper.loadImage(context, mOverseaLogo, leftOverseaIcon);
				}
			} else {
				mOverseaLogo.setVisibility(View.GONE);
			}

			// The title is set on every matching bind, whichever logo branch ran.
			ViewHelper.setPlainText(mMartLabel, mMailCell.getTitleText());
		}
		// Returns false on every path. A non-matching cell changes nothing.
		return false;
	}

	public static class ProductMailViewHolderFactory implements IVHFactory {

		@Override
		public View create(Context context, ViewGroup parent) {
			ProductMailViewHolder holder = new ProductMailViewHolder(context);
			View view = holder.createView(parent);
			// Tagging the root with its holder lets list code get the holder back from a recycled
			// view.
			view.setTag(holder);
			return view;
		}
	}
}
