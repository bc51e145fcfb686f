/*
 * View binding for AddressHolder. The constructor looks up the three text views in the source view
 * by id and stores them in the holder's fields, failing if any is missing or is not a TextView.
 * unbind clears those fields and may be called only once; a second call throws
 * IllegalStateException.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class AddressHolder_ViewBinding implements Unbinder {
	private AddressHolder holder;

	@UiThread
	public AddressHolder_ViewBinding(AddressHolder holder, View source) {
		this.holder = holder;

		holder.mTvTxtIcon = Utils.findRequiredViewAsType(source, R.id.tv_txt_icon, "field 'mTvTxtIcon'", TextView.class);
		holder.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvAddress'", TextView.class);
		holder.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AddressHolder target = holder;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		holder = null;

		target.mTvTxtIcon = null;
		target.mTvAddress = null;
		target.mTvDesc = null;
	}
}
