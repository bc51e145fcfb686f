/*
 * Binds a NameAuthController's views by passing the target, finder and source to a new
 * NameAuthBinder, which it returns as the Unbinder.
 */
package com.valsaro.minebex.pay;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// originComponentName = com.valsaro.minebex.pay.NameAuthController
public final class NameAuthController_ViewBinder implements ViewBinder<NameAuthController> {
  @Override public Unbinder bind(final Finder finder, final NameAuthController target, Object source) {
    return new NameAuthBinder<>(target, finder, source);
  }
}
