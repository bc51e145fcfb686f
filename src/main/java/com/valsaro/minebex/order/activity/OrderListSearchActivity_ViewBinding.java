/*
 * Connects OrderListSearchActivity's annotated fields and click handlers to views in its layout,
 * and detaches them again. The constructor looks up each required view by id and assigns the
 * fields. It also routes clicks on the search and delete-history views to doSearch and
 * deleteHistory through debouncing listeners. unbind nulls the fields and removes both listeners.
 */
package com.valsaro.minebex.order.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsaro.minebex.corebusiness.R;

public class OrderListSearchActivity_ViewBinding implements Unbinder {
	private OrderListSearchActivity target;

	private View searchGoView;
	private View deleteHistoryView;

	@UiThread
	public OrderListSearchActivity_ViewBinding(OrderListSearchActivity target) {
		// Without an explicit root, views are looked up from the window's decor view, so the
		// content view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OrderListSearchActivity_ViewBinding(final OrderListSearchActivity target, View source) {
		this.target = target;

		View view;
		target.mInput = Utils.findRequiredViewAsType(source, R.id.input_edittext, "field 'mInput'", EditText.class);
		view = Utils.findRequiredView(source, R.id.search_go, "field 'mSearchGo' and method 'doSearch'");
		target.mSearchGo = view;
		searchGoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.doSearch(v);
			}
		});
		target.mLabels = Utils.findRequiredViewAsType(source, R.id.history_labels, "field 'mLabels'", HistoryLabelView.class);
		target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
		view = Utils.findRequiredView(source, R.id.delete_history, "method 'deleteHistory'");
		deleteHistoryView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.deleteHistory(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		OrderListSearchActivity target = this.target;
		// Unbinding twice is an error; target is cleared first, so any second call reaches this
		// check.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mInput = null;
		target.mSearchGo = null;
		target.mLabels = null;
		target.container = null;

		// The listeners are removed from the kept view references because the activity's fields
		// have already been nulled above.
		searchGoView.setOnClickListener(null);
		searchGoView = null;
		deleteHistoryView.setOnClickListener(null);
		deleteHistoryView = null;
	}
}
