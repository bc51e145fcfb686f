/*
 * Binds a RatingEntranceHolder for Butter Knife by handing the target, finder and source unchanged
 * to a new RatingEntranceHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.home.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RatingEntranceHolder_ViewBinder implements ViewBinder<RatingEntranceHolder> {

    @Override
    public Unbinder bind(Finder finder, RatingEntranceHolder target, Object source) {
        return new RatingEntranceHolder_ViewBinding<>(target, finder, source);
    }
}
