/*
 * Shows a "use member card" row from a PayMemberUseCardCell: a left icon, a plain-text title, an
 * optional "new" label and a checkbox that mirrors the cell's switch state. The title's maximum
 * width shrinks by the label's measured text width, so the two fit on one line. The checkbox
 * itself is not clickable, so the whole row is the tap target. A row click posts the cell's
 * mAction on the default EventBus when it is set.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayMemberUseCardCell;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ViewHelper;

import de.greenrobot.event.EventBus;

public class PayMemberUseCardHolder
		extends BaseHolder {

	private View container;
	private ImageView leftIconView;
	private TextView titleView, newLabelView;
	/**
	 * Last bound cell, read by the click listener at click time.
	 */
	private PayMemberUseCardCell cell;
	private CheckBox switchBox;

	public PayMemberUseCardHolder(Context context) {
		super(context);
	}

	@Override
	protected View makeViewInternal(ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_member_use_card, parent, false);
		container = view.findViewById(R.id.rl_pay_clubcard);
		leftIconView = (ImageView) view.findViewById(R.id.img_pay_clubcard_icon);
		titleView = (TextView) view.findViewById(R.id.tv_pay_clubcard_title);
		switchBox = (CheckBox) view.findViewById(R.id.cb_use_member_card);
		newLabelView = (TextView) view.findViewById(R.id.pay_right_new_label);
		return view;
	}

	@Override
	protected boolean bindDataInternal(Object model) {
		return bindCell((ItemCell) model);
	}

	/**
	 * Returns false in every case; a model of another type leaves the views unchanged.
	 */
	protected boolean bindCell(ItemCell cell) {
		if (cell instanceof PayMemberUseCardCell) {
			this.cell = (PayMemberUseCardCell) cell;

			// Only "http" values are loaded, and otherwise the previous image remains.
			if (!TextUtils.isEmpty(this.cell.getLeftIcon()) && this.cell.getLeftIcon().startsWith("http")) {
				ViewHelper.loadImage(context, leftIconView, this.cell.getLeftIcon());
			}

			// 新标签占用的宽度，用于限制标题的最大宽度
			int with = 0;
			if(TextUtils.isEmpty(this.cell.getRightNewLabelText())){
				newLabelView.setVisibility(View.GONE);
			}else{
				newLabelView.setVisibility(View.VISIBLE);
				newLabelView.setText(this.cell.getRightNewLabelText());
				// Measures only the raw text in pixels with the label's paint, without padding or
				// margins.
				with =  (int)newLabelView.getPaint().measureText(this.cell.getRightNewLabelText());
				// On a reported screen width under 300 the label is hidden and its width no longer
				// counts against the title.
				if(DisplayUtils.getScreenWidth(newLabelView.getContext()) < 300){
					newLabelView.setVisibility(View.GONE);
					with = 0;
				}
			}
			// For example, with a 1080 px screen, 150dp at 450 px and a 120 px label, the title
			// may use at most 510 px.
			titleView.setMaxWidth(DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(150f) - with);
			ViewHelper.setPlainText(titleView, this.cell.getTitle());
			switchBox.setChecked(this.cell.getSwitchOn());
			// The checkbox only displays state, so taps fall through to the container listener
			// below.
			switchBox.setClickable(false);
			container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null action makes the click do nothing; the checkbox is not toggled
					// locally, and any state change has to arrive through a later bind.
					if (PayMemberUseCardHolder.this.cell.mAction != null) {
						EventBus.getDefault().post(PayMemberUseCardHolder.this.cell.mAction);
					}
				}
			});
		}
		return false;
	}


	public static class PayMemberUseCardFactory implements IVHFactory {
		@Override
		public View create(Context context, ViewGroup parent) {
			PayMemberUseCardHolder viewHolder = new PayMemberUseCardHolder(context);
			View view = viewHolder.createView(parent);
			view.setTag(viewHolder);
			return view;
		}
	}

}
