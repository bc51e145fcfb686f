/*
 * ButterKnife binder: bind returns a new SettingsActivityBinding built from the target, finder and
 * source, as its Unbinder.
 */
package com.valsaro.beishop.mine.settings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingsActivity_ViewBinder implements ViewBinder<SettingsActivity> {
  @Override
  public Unbinder bind(Finder finder, SettingsActivity target, Object source) {
    return new SettingsActivityBinding<>(target, finder, source);
  }
}
