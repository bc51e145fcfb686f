package com.valsaro.beishop.home.home.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeFirstPagePdtListFragment_ViewBinder implements ViewBinder<HomeFirstPagePdtListFragment> {
  @Override
  public Unbinder bind(final Finder finder, final HomeFirstPagePdtListFragment target, Object source) {
    return new HomeFirstPagePdtListFragmentUnbinder<>(target, finder, source);
  }
}
