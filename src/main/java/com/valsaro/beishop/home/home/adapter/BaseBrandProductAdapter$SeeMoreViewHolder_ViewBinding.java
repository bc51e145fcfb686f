/*
 * Connects a SeeMoreViewHolder to its layout: the constructor looks up the iv_more view in the
 * source view and stores it in the holder, and unbind clears that field again.
 */
package com.valsaro.beishop.home.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class BaseBrandProductAdapter$SeeMoreViewHolder_ViewBinding implements Unbinder {
  private BaseBrandProductAdapter.SeeMoreViewHolder target;

  @UiThread
  public BaseBrandProductAdapter$SeeMoreViewHolder_ViewBinding(
      BaseBrandProductAdapter.SeeMoreViewHolder target, View source) {
    this.target = target;

    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseBrandProductAdapter.SeeMoreViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMore = null;
  }
}
