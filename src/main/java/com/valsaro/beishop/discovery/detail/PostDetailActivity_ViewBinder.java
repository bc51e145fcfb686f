/*
 * Binds a PostDetailActivity for Butter Knife by passing the target, finder and source unchanged
 * to a new PostDetailActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.discovery.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class PostDetailActivity_ViewBinder implements butterknife.internal.ViewBinder<PostDetailActivity> {

    @Override
    public Unbinder bind(Finder finder, PostDetailActivity target, Object source) {
        return new PostDetailActivity_ViewBinding<>(target, finder, source);
    }
}
