/*
 * Binds a PdtMaterialPublishActivity for Butter Knife by handing the target, finder and source
 * unchanged to a new PdtMaterialPublishActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.home.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class PdtMaterialPublishActivity_ViewBinder implements butterknife.internal.ViewBinder<PdtMaterialPublishActivity> {

    @Override
    public Unbinder bind(Finder finder, PdtMaterialPublishActivity target, Object source) {
        return new PdtMaterialPublishActivity_ViewBinding<>(target, finder, source);
    }
}
