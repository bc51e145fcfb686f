/*
 * Binds the six view fields of a GoodProductAdapter.BrandOldViewHolder to views found under a
 * row's root view, and unbind nulls them again. Each lookup is required and typed, so a missing id
 * or a wrong view class fails in the constructor. Here the header field is looked up as a
 * LinearLayout.
 */
package com.valsaro.beishop.home.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.beishop.home.R;

public class GoodProductAdapter$BrandOldViewHolder_ViewBinding implements Unbinder {
  private GoodProductAdapter.BrandOldViewHolder target;

  @UiThread
  public GoodProductAdapter$BrandOldViewHolder_ViewBinding(
      GoodProductAdapter.BrandOldViewHolder target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_right_btn, "field 'tvRightBtn'", TextView.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", PullToRefreshRecyclerView.class);
    target.flBrandHeader = Utils.findRequiredViewAsType(source, R.id.fl_brand_header, "field 'flBrandHeader'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodProductAdapter.BrandOldViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the inflated views.
    target.ivLogo = null;
    target.tvTitle = null;
    target.tvDiscount = null;
    target.tvRightBtn = null;
    target.rvProduct = null;
    target.flBrandHeader = null;
  }
}
