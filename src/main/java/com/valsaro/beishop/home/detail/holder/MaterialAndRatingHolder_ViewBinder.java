/*
 * Binds a MaterialAndRatingHolder for Butter Knife by handing the target, finder and source
 * unchanged to a new MaterialAndRatingHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.home.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MaterialAndRatingHolder_ViewBinder implements ViewBinder<MaterialAndRatingHolder> {

    @Override
    public Unbinder bind(Finder finder, MaterialAndRatingHolder target, Object source) {
        return new MaterialAndRatingHolder_ViewBinding<>(target, finder, source);
    }
}
