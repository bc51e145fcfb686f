/*
 * Binds an ImageGalleryHolder for Butter Knife by passing the target, finder and source unchanged
 * to a new ImageGalleryHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.home.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageGalleryHolder_ViewBinder implements ViewBinder<ImageGalleryHolder> {

    @Override
    public Unbinder bind(Finder finder, ImageGalleryHolder target, Object source) {
        return new ImageGalleryHolder_ViewBinding<>(target, finder, source);
    }
}
