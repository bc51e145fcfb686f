/*
 * ButterKnife binder: bind returns a new CollectionHomeActivityBinding built from the target,
 * finder and source, as that activity's Unbinder.
 */
package com.valsaro.beishop.mine.collection.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CollectionHomeActivity_ViewBinder implements ViewBinder<CollectionHomeActivity> {
  @Override
  public Unbinder bind(Finder finder, CollectionHomeActivity target, Object source) {
    return new CollectionHomeActivityBinding<>(target, finder, source);
  }
}
