/*
 * ButterKnife binder: bind returns a new VerifyBindAlipayAccountFragmentBinding built from the
 * target, finder and source, as the Unbinder for the target.
 */
package com.valsaro.beishop.mine.bindalipay.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VerifyBindAlipayAccountFragment_ViewBinder
    implements ViewBinder<VerifyBindAlipayAccountFragment> {
  @Override
  public Unbinder bind(Finder finder, VerifyBindAlipayAccountFragment target, Object source) {
    return new VerifyBindAlipayAccountFragmentBinding<>(target, finder, source);
  }
}
