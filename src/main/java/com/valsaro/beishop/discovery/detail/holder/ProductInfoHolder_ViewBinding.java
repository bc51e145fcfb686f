/*
 * Connects a ProductInfoHolder to its layout. The constructor finds the image, the description and
 * price texts, the arrow and the off-shelf frame in source, and assigns each one to the matching
 * holder field. unbind() clears all five fields and the stored target. A second call throws
 * instead of clearing again.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.discovery.R;

public class ProductInfoHolder_ViewBinding implements Unbinder {
  private ProductInfoHolder target;

  @UiThread
  public ProductInfoHolder_ViewBinding(ProductInfoHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, throws an error that names
    // the field.
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'mTvDesc'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'mTvPrice'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mFlDownShelf = Utils.findRequiredViewAsType(source, R.id.fl_down_shelf, "field 'mFlDownShelf'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductInfoHolder target = this.target;
    // target is null only after an earlier unbind(), so this guard turns a double unbind into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the holder is released even though the local copy is
    // still used below.
    this.target = null;

    target.mIvImg = null;
    target.mTvDesc = null;
    target.mTvPrice = null;
    target.mIvArrow = null;
    target.mFlDownShelf = null;
  }
}
