/*
 * Binds an OverseaConfirmController's views by passing the target, finder and source to a new
 * OverseaConfirmBinder, which it returns as the Unbinder.
 */
package com.valsaro.minebex.pay;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// originComponentName = com.valsaro.minebex.pay.OverseaConfirmController
public final class OverseaConfirmController_ViewBinder implements ViewBinder<OverseaConfirmController> {
  @Override public Unbinder bind(Finder finder, OverseaConfirmController target, Object source) {
    return new OverseaConfirmBinder<>(target, finder, source);
  }
}
