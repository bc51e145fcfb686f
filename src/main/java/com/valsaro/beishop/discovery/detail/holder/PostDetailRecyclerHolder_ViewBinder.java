/*
 * Binds a PostDetailRecyclerHolder for Butter Knife by handing the target, finder and source
 * unchanged to a new PostDetailRecyclerHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.discovery.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PostDetailRecyclerHolder_ViewBinder implements ViewBinder<PostDetailRecyclerHolder> {

    @Override
    public Unbinder bind(Finder finder, PostDetailRecyclerHolder target, Object source) {
        return new PostDetailRecyclerHolder_ViewBinding<>(target, finder, source);
    }
}
