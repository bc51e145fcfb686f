package com.valsaro.beishop.home.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.home.R;

public class HomeFirstPagePdtListFragment_ViewBinding implements Unbinder {
	private HomeFirstPagePdtListFragment target;

	@UiThread
	public HomeFirstPagePdtListFragment_ViewBinding(HomeFirstPagePdtListFragment target, View source) {
		this.target = target;

		target.mBackToTopButton = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'mBackToTopButton'", BackToTopButton.class);
		target.mAutoLoadMoreListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mAutoLoadMoreListView'", AutoLoadMoreListView.class);
		target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HomeFirstPagePdtListFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBackToTopButton = null;
		target.mAutoLoadMoreListView = null;
		target.mEmptyView = null;
	}
}
