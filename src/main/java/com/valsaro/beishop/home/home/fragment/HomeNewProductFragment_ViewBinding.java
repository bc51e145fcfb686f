/*
 * Binds the three @BindView fields of HomeNewProductFragment. The constructor looks up each id in
 * the source view and assigns it to the target. unbind sets them back to null, after which this
 * binding cannot be unbound again.
 */
package com.valsaro.beishop.home.home.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.home.R;

public class HomeNewProductFragment_ViewBinding implements Unbinder {
	private HomeNewProductFragment target;

	@UiThread
	public HomeNewProductFragment_ViewBinding(HomeNewProductFragment target, View source) {
		this.target = target;

		// Fails if an id is missing or the view has another type. The quoted field name is used in
		// that error.
		target.mFlTabContainer = Utils.findRequiredViewAsType(source, R.id.fl_tab_container, "field 'mFlTabContainer'", FrameLayout.class);
		target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
		target.mBackTop = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'mBackTop'", BackToTopButton.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HomeNewProductFragment target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mFlTabContainer = null;
		target.mEmptyView = null;
		target.mBackTop = null;
	}
}
