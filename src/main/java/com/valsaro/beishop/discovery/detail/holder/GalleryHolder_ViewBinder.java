/*
 * Binds a GalleryHolder for Butter Knife by passing the target, finder and source unchanged to a
 * new GalleryHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.discovery.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GalleryHolder_ViewBinder implements ViewBinder<GalleryHolder> {

    @Override
    public Unbinder bind(Finder finder, GalleryHolder target, Object source) {
        return new GalleryHolder_ViewBinding<>(target, finder, source);
    }
}
