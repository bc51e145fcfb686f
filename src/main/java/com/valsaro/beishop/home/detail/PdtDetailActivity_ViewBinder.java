/*
 * Binds a PdtDetailActivity for Butter Knife by passing the target, finder and source unchanged to
 * a new PdtDetailActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.home.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class PdtDetailActivity_ViewBinder implements butterknife.internal.ViewBinder<PdtDetailActivity> {

    @Override
    public Unbinder bind(Finder finder, PdtDetailActivity target, Object source) {
        return new PdtDetailActivity_ViewBinding<>(target, finder, source);
    }
}
