/*
 * Binds the seven view fields of a GoodProductAdapter.BrandNewViewHolder to the views under a
 * row's root view, and clears them again. The constructor stores the holder and looks up each
 * field by its layout id through ButterKnife's Utils. unbind nulls the same fields, so it must
 * come after the constructor and may run only once.
 */
package com.valsaro.beishop.home.home.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.beishop.home.R;

public class GoodProductAdapter$BrandNewViewHolder_ViewBinding implements Unbinder {
  private GoodProductAdapter.BrandNewViewHolder target;

  @UiThread
  public GoodProductAdapter$BrandNewViewHolder_ViewBinding(
      GoodProductAdapter.BrandNewViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or if the view is of another class. The
    // quoted field name goes into that error message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSecondTitle = Utils.findRequiredViewAsType(source, R.id.tv_second_title, "field 'tvSecondTitle'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", PullToRefreshRecyclerView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.flBrandHeader = Utils.findRequiredViewAsType(source, R.id.fl_brand_header, "field 'flBrandHeader'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodProductAdapter.BrandNewViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail at the check above.
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvSecondTitle = null;
    target.tvDiscount = null;
    target.rvProduct = null;
    target.ivLogo = null;
    target.flBrandHeader = null;
  }
}
