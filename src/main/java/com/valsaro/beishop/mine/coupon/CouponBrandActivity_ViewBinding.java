/*
 * Binds the activity's title, right-title and back-icon views to its fields by id, and clears
 * those fields again on unbind.
 */
package com.valsaro.beishop.mine.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.mine.R;

public class CouponBrandActivity_ViewBinding implements Unbinder {
  private CouponBrandActivity target;

  @UiThread
  public CouponBrandActivity_ViewBinding(CouponBrandActivity target) {
    // The one-argument form looks up views in the window's decor view, which is the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponBrandActivity_ViewBinding(CouponBrandActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of the wrong type; the quoted text
    // names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRightTitle = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'mTvRightTitle'", TextView.class);
    target.mIvBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'mIvBackIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponBrandActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvRightTitle = null;
    target.mIvBackIcon = null;
  }
}
