/*
 * Fills StoreBrandProductHolder's six view fields from the ids in source, and unbind sets them
 * back to null. Every lookup is required, so a missing view makes the constructor throw, naming
 * the field in the given string.
 */
package com.valsaro.beishop.store.manager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.store.R;

public class StoreBrandProductHolder_ViewBinding implements Unbinder {
  private StoreBrandProductHolder target;

  @UiThread
  public StoreBrandProductHolder_ViewBinding(StoreBrandProductHolder target, View source) {
    this.target = target;

    // Uses findRequiredView without a type check because the field is declared as a plain View, so
    // any view type with this id is accepted.
    target.mFlProductImg = Utils.findRequiredView(source, R.id.fl_product_img, "field 'mFlProductImg'");
    target.mIvProductImg = Utils.findRequiredViewAsType(source, R.id.iv_product_img, "field 'mIvProductImg'", ImageView.class);
    target.mIvProductTag = Utils.findRequiredViewAsType(source, R.id.iv_product_tag, "field 'mIvProductTag'", ImageView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'mTvPrice'", TextView.class);
    target.mTvCommissionDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_commission_desc, "field 'mTvCommissionDesc'", TextView.class);
    target.mTvCommission = Utils.findRequiredViewAsType(source, R.id.tv_product_commission, "field 'mTvCommission'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreBrandProductHolder target = this.target;
    // Calling unbind twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views after unbinding.
    target.mFlProductImg = null;
    target.mIvProductImg = null;
    target.mIvProductTag = null;
    target.mTvPrice = null;
    target.mTvCommissionDesc = null;
    target.mTvCommission = null;
  }
}
