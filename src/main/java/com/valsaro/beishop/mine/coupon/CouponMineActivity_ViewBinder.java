package com.valsaro.beishop.mine.coupon;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CouponMineActivity_ViewBinder implements ViewBinder<CouponMineActivity> {
  @Override
  public Unbinder bind(final Finder finder, final CouponMineActivity target, Object source) {
    // A fresh unbinder is created per bind for the activity and its source.
    return new CouponMineActivityUnbinder<>(target, finder, source);
  }
}
