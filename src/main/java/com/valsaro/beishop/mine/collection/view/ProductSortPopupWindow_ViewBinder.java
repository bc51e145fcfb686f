/*
 * ButterKnife binder: bind returns a new ProductSortPopupWindowBinding built from the target,
 * finder and source, as the popup's Unbinder.
 */
package com.valsaro.beishop.mine.collection.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductSortPopupWindow_ViewBinder implements ViewBinder<ProductSortPopupWindow> {
  @Override
  public Unbinder bind(Finder finder, ProductSortPopupWindow target, Object source) {
    return new ProductSortPopupWindowBinding<>(target, finder, source);
  }
}
