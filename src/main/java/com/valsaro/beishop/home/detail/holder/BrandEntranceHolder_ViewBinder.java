/*
 * Binds a BrandEntranceHolder for Butter Knife by handing the target, finder and source unchanged
 * to a new BrandEntranceHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.home.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BrandEntranceHolder_ViewBinder implements ViewBinder<BrandEntranceHolder> {

    @Override
    public Unbinder bind(Finder finder, BrandEntranceHolder target, Object source) {
        return new BrandEntranceHolder_ViewBinding<>(target, finder, source);
    }
}
