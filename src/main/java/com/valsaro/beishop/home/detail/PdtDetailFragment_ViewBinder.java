/*
 * Binds a PdtDetailFragment for Butter Knife by passing the target, finder and source unchanged to
 * a new PdtDetailFragment_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.home.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class PdtDetailFragment_ViewBinder implements butterknife.internal.ViewBinder<PdtDetailFragment> {

    @Override
    public Unbinder bind(Finder finder, PdtDetailFragment target, Object source) {
        return new PdtDetailFragment_ViewBinding<>(target, finder, source);
    }
}
