/*
 * ButterKnife binder: bind returns a new BalancePayDirectlySetActivityBinding built from the
 * target, finder and source, as that activity's Unbinder.
 */
package com.valsaro.beishop.mine.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BalancePayDirectlySetActivity_ViewBinder implements ViewBinder<BalancePayDirectlySetActivity> {
  @Override
  public Unbinder bind(Finder finder, BalancePayDirectlySetActivity target, Object source) {
    return new BalancePayDirectlySetActivityBinding<>(target, finder, source);
  }
}
