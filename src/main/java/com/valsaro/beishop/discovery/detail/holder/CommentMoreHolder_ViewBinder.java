/*
 * Binds a CommentMoreHolder for Butter Knife by handing the target, finder and source unchanged to
 * a new CommentMoreHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.valsaro.beishop.discovery.detail.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentMoreHolder_ViewBinder implements ViewBinder<CommentMoreHolder> {

    @Override
    public Unbinder bind(Finder finder, CommentMoreHolder target, Object source) {
        return new CommentMoreHolder_ViewBinding<>(target, finder, source);
    }
}
