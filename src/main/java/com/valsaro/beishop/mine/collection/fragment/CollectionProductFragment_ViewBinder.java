/*
 * ButterKnife binder: bind returns a new CollectionProductFragmentBinding built from the target,
 * finder and source, as that fragment's Unbinder.
 */
package com.valsaro.beishop.mine.collection.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CollectionProductFragment_ViewBinder implements ViewBinder<CollectionProductFragment> {
  @Override
  public Unbinder bind(Finder finder, CollectionProductFragment target, Object source) {
    return new CollectionProductFragmentBinding<>(target, finder, source);
  }
}
