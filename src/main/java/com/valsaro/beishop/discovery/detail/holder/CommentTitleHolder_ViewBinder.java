/*
 * Binds a CommentTitleHolder for Butter Knife by handing the target, finder and source unchanged
 * to a new CommentTitleHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.discovery.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentTitleHolder_ViewBinder implements ViewBinder<CommentTitleHolder> {

    @Override
    public Unbinder bind(Finder finder, CommentTitleHolder target, Object source) {
        return new CommentTitleHolder_ViewBinding<>(target, finder, source);
    }
}
