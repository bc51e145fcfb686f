/*
 * Binds a PostInfoHolder for Butter Knife by passing the target, finder and source unchanged to a
 * new PostInfoHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.discovery.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class PostInfoHolder_ViewBinder implements butterknife.internal.ViewBinder<PostInfoHolder> {

    @Override
    public Unbinder bind(Finder finder, PostInfoHolder target, Object source) {
        return new PostInfoHolder_ViewBinding<>(target, finder, source);
    }
}
