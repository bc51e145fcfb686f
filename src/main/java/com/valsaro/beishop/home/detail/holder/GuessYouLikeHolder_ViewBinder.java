/*
 * Binds a GuessYouLikeHolder for Butter Knife by passing the target, finder and source unchanged
 * to a new GuessYouLikeHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.home.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuessYouLikeHolder_ViewBinder implements ViewBinder<GuessYouLikeHolder> {

    @Override
    public Unbinder bind(Finder finder, GuessYouLikeHolder target, Object source) {
        return new GuessYouLikeHolder_ViewBinding<>(target, finder, source);
    }
}
