/*
 * Binds an InvoiceInfoActivity's views by passing the target, finder and source to a new
 * InvoiceInfoBinder, which it returns as the Unbinder.
 */
package com.valsaro.minebex.pay;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// originComponentName = com.valsaro.minebex.pay.InvoiceInfoActivity
public final class InvoiceInfoActivity_ViewBinder implements ViewBinder<InvoiceInfoActivity> {
  @Override public Unbinder bind(Finder finder, InvoiceInfoActivity target, Object source) {
    return new InvoiceInfoBinder<>(target, finder, source);
  }
}
