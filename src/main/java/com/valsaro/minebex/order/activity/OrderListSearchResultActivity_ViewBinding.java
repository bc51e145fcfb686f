/*
 * Binds OrderListSearchResultActivity's list and empty-view fields to views found by id, and
 * clears them on unbind. Both views are required, so a layout lacking either id fails during
 * binding. Calling unbind a second time throws, because target is nulled on the first call.
 */
package com.valsaro.minebex.order.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.views.EmptyView;

public class OrderListSearchResultActivity_ViewBinding implements Unbinder {
	private OrderListSearchResultActivity target;

	@UiThread
	public OrderListSearchResultActivity_ViewBinding(OrderListSearchResultActivity target) {
		// With no explicit root, the window's decor view is searched, so the content view must
		// already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OrderListSearchResultActivity_ViewBinding(OrderListSearchResultActivity target, View source) {
		this.target = target;

		target.mAutoLoadMoreListView = Utils.findRequiredViewAsType(source, R.id.order_list_lv, "field 'mAutoLoadMoreListView'", AutoLoadMoreListView.class);
		target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.order_list_empty_view, "field 'mEmptyView'", EmptyView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		OrderListSearchResultActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// target is cleared before the fields, so any later unbind fails the check above.
		this.target = null;

		target.mAutoLoadMoreListView = null;
		target.mEmptyView = null;
	}
}
