/*
 * ButterKnife binder: bind returns a new BeiBiMineActivityBinding built from the target, finder
 * and source, as its Unbinder.
 */
package com.valsaro.beishop.mine.coupon;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BeiBiMineActivity_ViewBinder implements ViewBinder<BeiBiMineActivity> {
  @Override
  public Unbinder bind(Finder finder, BeiBiMineActivity target, Object source) {
    return new BeiBiMineActivityBinding<>(target, finder, source);
  }
}
