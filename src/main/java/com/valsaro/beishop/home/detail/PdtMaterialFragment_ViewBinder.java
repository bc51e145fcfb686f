/*
 * Binds a PdtMaterialFragment for Butter Knife by passing the target, finder and source unchanged
 * to a new PdtMaterialFragment_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.home.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class PdtMaterialFragment_ViewBinder implements butterknife.internal.ViewBinder<PdtMaterialFragment> {

    @Override
    public Unbinder bind(Finder finder, PdtMaterialFragment target, Object source) {
        return new PdtMaterialFragment_ViewBinding<>(target, finder, source);
    }
}
