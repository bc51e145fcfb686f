/*
 * Binds the four views of the similar-products screen. Each constructor looks up every view by id
 * inside a source view and stores it in the activity's field, and unbind sets those fields back to
 * null. The one-argument constructor uses the window's decor view as that source.
 */
package com.valsaro.minebex.cart.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

public class BdCartFindSimilarPdtActivity_ViewBinding implements Unbinder {
  private BdCartFindSimilarPdtActivity target;

  @UiThread
  public BdCartFindSimilarPdtActivity_ViewBinding(BdCartFindSimilarPdtActivity target) {
    // The content view must already be set, or the required lookups throw because the views are
    // missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BdCartFindSimilarPdtActivity_ViewBinding(BdCartFindSimilarPdtActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", HBTopbar.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mPtrRecyclerView = Utils.findRequiredViewAsType(source, R.id.ptr_recycler_view, "field 'mPtrRecyclerView'", PullToRefreshRecyclerView.class);
    target.mBackTopBtn = Utils.findRequiredViewAsType(source, R.id.btn_back_top, "field 'mBackTopBtn'", BackToTopButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdCartFindSimilarPdtActivity target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mEmptyView = null;
    target.mPtrRecyclerView = null;
    target.mBackTopBtn = null;
  }
}
