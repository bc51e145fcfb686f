/*
 * Binds an editable remark field to a PayProductMessageCell, and the cell stores the typed text.
 * On bind, if the PayNewActivity's current fragment is a PayNewFragment, the cell is registered
 * with it. It is either appended to mEtRemarkList or passed to resetRemart along with the cell
 * that containsRemark returns, so the fragment can later read every remark. The field then shows
 * the cell's hint and saved message, and each edit is written back into the cell.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.PayNewFragment;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMessageCell;

public class ProductMessageViewHolder extends BdBaseHolder {
	/**
	 * Watchers read this field when the text changes, so they always write into the most recently
	 * bound cell.
	 */
	private PayProductMessageCell messageCell;
	private EditText remarkEdit;
	private View cellContainer;

	@Override
	protected boolean bindDataInternal(ItemCell data) {
		return bindCell(data);
	}

	public ProductMessageViewHolder(Context context) {
		super(context);
	}

	@Override
	protected View getCellBackGround() {
		return cellContainer;
	}

	@Override
	protected View makeViewInternal(ViewGroup parent) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.pay_ui_product_message_cell, parent, false);
		remarkEdit = (EditText) itemView.findViewById(R.id.et_remark);
		cellContainer = itemView.findViewById(R.id.rl_cell_container);
		return itemView;
	}

	protected boolean bindCell(ItemCell itemCell) {
		if (itemCell instanceof PayProductMessageCell) {
			messageCell = (PayProductMessageCell) itemCell;
			PayNewActivity activity = (PayNewActivity) context;
			if (activity != null) {
				Fragment fragment = activity.fragmentSwitcher.findFragment(activity.fragmentSwitcher.getCurrentIndex());
				if (fragment instanceof PayNewFragment) {
					PayNewFragment payNewFragment = (PayNewFragment) fragment;
					// If the same cell is already listed, nothing is done. Otherwise
					// containsRemark either returns an existing entry, which resetRemart handles
					// together with the new cell, or returns null and the new cell is appended.
					if (!payNewFragment.mEtRemarkList.contains(messageCell)) {
						PayProductMessageCell reMessageCell = payNewFragment.containsRemark(messageCell);
						if (reMessageCell == null) {
							payNewFragment.mEtRemarkList.add(messageCell);
						} else {
							payNewFragment.resetRemart(reMessageCell, messageCell);
						}
					}
				}
			}
			// 设置提示hint
			if (!TextUtils.isEmpty(messageCell.getHint())) {
				// An empty hint leaves any earlier hint in place.
				remarkEdit.setHint(messageCell.getHint());
			}
			// 设置已保存过的text
			String message = messageCell.getMessage();
			if (!TextUtils.isEmpty(message)) {
				remarkEdit.setText(message);
			} else {
				// Clears the field. Because messageCell already refers to the new cell, watchers
				// from earlier binds then store "" into it.
				remarkEdit.setText(null);
			}
			// 给tag赋值
			if (remarkEdit.getTag() == null) {
				// Set only when the field has no tag yet, so a rebind keeps the item tag of the
				// first bound cell.
				remarkEdit.setTag(messageCell.getItemTag());
			}
			remarkEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					String str = remarkEdit.getText().toString();
					// Either branch leaves the cell holding exactly the field's current text, with
					// an empty field stored as "".
					if (!TextUtils.isEmpty(str)) {
						messageCell.setMessage(str);
					} else {
						messageCell.setMessage("");
					}
				}

			});
		}
		// Returns false on every path.
		return false;
	}

	public static class ProductMessageViewHolderFactory implements IVHFactory {

		@Override
		public View create(Context context, ViewGroup parent) {
			ProductMessageViewHolder holder = new ProductMessageViewHolder(context);
			View view = holder.createView(parent);
			// Tagging the root with its holder lets list code get the holder back from a recycled
			// view.
			view.setTag(holder);
			return view;
		}
	}

}
