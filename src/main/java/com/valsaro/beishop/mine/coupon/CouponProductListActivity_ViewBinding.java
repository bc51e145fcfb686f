/*
 * Looks up the top bar, empty view, pull-to-refresh scroll container and back-to-top button of
 * CouponProductListActivity by ID and assigns them to its fields. It searches the window's decor
 * view by default, or a given root view. Each lookup is required and type-checked, so a missing
 * view fails during binding. unbind nulls the fields and the stored target, and a second call
 * throws.
 */
package com.valsaro.beishop.mine.coupon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.mine.R;

public class CouponProductListActivity_ViewBinding implements Unbinder {
  private CouponProductListActivity mTarget;

  @UiThread
  public CouponProductListActivity_ViewBinding(CouponProductListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponProductListActivity_ViewBinding(CouponProductListActivity target, View source) {
    this.mTarget = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", HBTopbar.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    // The grid, header and sort views are not bound here; the activity finds them itself in the
    // header layout it inflates.
    target.mCartPullToRefreshNestedScrollView = Utils.findRequiredViewAsType(source, R.id.ptr_scroll_view_container, "field 'mCartPullToRefreshNestedScrollView'", CartPullToRefreshNestedScrollView.class);
    target.mBackTopBtn = Utils.findRequiredViewAsType(source, R.id.btn_back_top, "field 'mBackTopBtn'", BackToTopButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponProductListActivity target = this.mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.mTopBar = null;
    target.mEmptyView = null;
    target.mCartPullToRefreshNestedScrollView = null;
    target.mBackTopBtn = null;
  }
}
