/*
 * Binds a PostDetailTopBarHolder for Butter Knife by passing the target, finder and source
 * unchanged to a new PostDetailTopBarHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.discovery.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PostDetailTopBarHolder_ViewBinder implements ViewBinder<PostDetailTopBarHolder> {

    @Override
    public Unbinder bind(Finder finder, PostDetailTopBarHolder target, Object source) {
        return new PostDetailTopBarHolder_ViewBinding<>(target, finder, source);
    }
}
