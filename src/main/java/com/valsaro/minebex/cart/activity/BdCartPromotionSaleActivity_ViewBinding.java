/*
 * Connects the activity's annotated view fields to its layout. The constructor looks up each view
 * by id in the source view, which defaults to the window's decor view, and stores it on the
 * activity; unbind clears the fields again. A required lookup throws, naming the field, when the
 * view is missing or has the wrong type, so the layout must contain every id listed here.
 */
package com.valsaro.minebex.cart.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.cart.view.CartPullToRefreshNestedScrollView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.views.EmptyView;

public class BdCartPromotionSaleActivity_ViewBinding implements Unbinder {

  private BdCartPromotionSaleActivity target;

  @UiThread
  public BdCartPromotionSaleActivity_ViewBinding(BdCartPromotionSaleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BdCartPromotionSaleActivity_ViewBinding(BdCartPromotionSaleActivity target,
      View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", HBTopbar.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mPtrScrollView = Utils.findRequiredViewAsType(source, R.id.ptr_scroll_view, "field 'mPtrScrollView'",
            CartPullToRefreshNestedScrollView.class);
    // The footer and back-to-top button are plain View lookups with no type check.
    target.mContainerFooter = Utils.findRequiredView(source, R.id.container_footer, "field 'mContainerFooter'");
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
    target.mTvTotalPriceOff = Utils.findRequiredViewAsType(source, R.id.tv_total_price_off, "field 'mTvTotalPriceOff'", TextView.class);
    target.mTvGoToCart = Utils.findRequiredViewAsType(source, R.id.tv_go_to_cart, "field 'mTvGoToCart'", TextView.class);
    target.mBackTopBtn = Utils.findRequiredView(source, R.id.fl_back_to_top, "field 'mBackTopBtn'");
  }

  /**
   * The target is cleared first, so a second unbind throws. Each field is then nulled so the
   * activity no longer holds the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    BdCartPromotionSaleActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTopBar = null;
    target.mEmptyView = null;
    target.mPtrScrollView = null;
    target.mContainerFooter = null;
    target.mTvTotalPrice = null;
    target.mTvTotalPriceOff = null;
    target.mTvGoToCart = null;
    target.mBackTopBtn = null;
  }
}
