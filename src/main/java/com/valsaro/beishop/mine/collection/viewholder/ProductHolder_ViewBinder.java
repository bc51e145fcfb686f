/*
 * ButterKnife binder: bind returns a new ProductHolderBinding built from the target, finder and
 * source, as the holder's Unbinder.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductHolder_ViewBinder implements ViewBinder<ProductHolder> {
  @Override
  public Unbinder bind(Finder finder, ProductHolder target, Object source) {
    return new ProductHolderBinding<>(target, finder, source);
  }
}
