/*
 * Binds a PostDetailBottomBarHolder for Butter Knife by handing the target, finder and source
 * unchanged to a new PostDetailBottomBarHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.discovery.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PostDetailBottomBarHolder_ViewBinder implements ViewBinder<PostDetailBottomBarHolder> {

    @Override
    public Unbinder bind(Finder finder, PostDetailBottomBarHolder target, Object source) {
        return new PostDetailBottomBarHolder_ViewBinding<>(target, finder, source);
    }
}
