/*
 * ButterKnife binder: bind returns a new CouponBrandActivityBinding built from the target, finder
 * and source, as the activity's Unbinder.
 */
package com.valsaro.beishop.mine.coupon;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CouponBrandActivity_ViewBinder implements ViewBinder<CouponBrandActivity> {
  @Override
  public Unbinder bind(Finder finder, CouponBrandActivity target, Object source) {
    return new CouponBrandActivityBinding<>(target, finder, source);
  }
}
