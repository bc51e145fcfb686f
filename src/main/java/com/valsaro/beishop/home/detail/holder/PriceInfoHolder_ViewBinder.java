/*
 * Binds a PriceInfoHolder for Butter Knife by passing the target, finder and source unchanged to a
 * new PriceInfoHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.home.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PriceInfoHolder_ViewBinder implements ViewBinder<PriceInfoHolder> {

    @Override
    public Unbinder bind(Finder finder, PriceInfoHolder target, Object source) {
        return new PriceInfoHolder_ViewBinding<>(target, finder, source);
    }
}
