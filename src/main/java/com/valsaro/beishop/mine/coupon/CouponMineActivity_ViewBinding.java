package com.valsaro.beishop.mine.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.mine.R;

/**
 * Fills the three view fields of CouponMineActivity and clears them on unbind.
 */
public class CouponMineActivity_ViewBinding implements Unbinder {
  private CouponMineActivity target;

  @UiThread
  public CouponMineActivity_ViewBinding(CouponMineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponMineActivity_ViewBinding(CouponMineActivity target, View source) {
    this.target = target;

    target.mIvBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'mIvBackIcon'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRightTitle = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'mTvRightTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponMineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBackIcon = null;
    target.mTvTitle = null;
    target.mTvRightTitle = null;
  }
}
