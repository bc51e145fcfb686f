/*
 * Binds a MaterialHolder for Butter Knife by passing the target, finder and source unchanged to a
 * new MaterialHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.home.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MaterialHolder_ViewBinder implements ViewBinder<MaterialHolder> {

    @Override
    public Unbinder bind(Finder finder, MaterialHolder target, Object source) {
        return new MaterialHolder_ViewBinding<>(target, finder, source);
    }
}
