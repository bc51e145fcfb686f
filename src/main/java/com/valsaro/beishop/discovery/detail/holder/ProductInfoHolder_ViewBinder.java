/*
 * Binds a ProductInfoHolder for Butter Knife by handing the target, finder and source unchanged to
 * a new ProductInfoHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.discovery.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductInfoHolder_ViewBinder implements ViewBinder<ProductInfoHolder> {

    @Override
    public Unbinder bind(Finder finder, ProductInfoHolder target, Object source) {
        return new ProductInfoHolder_ViewBinding<>(target, finder, source);
    }
}
