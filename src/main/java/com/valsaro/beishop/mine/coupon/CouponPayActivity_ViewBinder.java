/*
 * ButterKnife binder: bind returns a new CouponPayActivityBinding built from the target, finder
 * and source, as its Unbinder.
 */
package com.valsaro.beishop.mine.coupon;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CouponPayActivity_ViewBinder implements ViewBinder<CouponPayActivity> {
  @Override
  public Unbinder bind(Finder finder, CouponPayActivity target, Object source) {
    return new CouponPayActivityBinding<>(target, finder, source);
  }
}
