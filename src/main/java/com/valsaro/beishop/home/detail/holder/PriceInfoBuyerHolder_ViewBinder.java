/*
 * Binds a PriceInfoBuyerHolder for Butter Knife by handing the target, finder and source unchanged
 * to a new PriceInfoBuyerHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.home.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PriceInfoBuyerHolder_ViewBinder implements ViewBinder<PriceInfoBuyerHolder> {

    @Override
    public Unbinder bind(Finder finder, PriceInfoBuyerHolder target, Object source) {
        return new PriceInfoBuyerHolder_ViewBinding<>(target, finder, source);
    }
}
