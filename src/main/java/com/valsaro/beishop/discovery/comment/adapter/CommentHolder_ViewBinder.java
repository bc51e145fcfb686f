/*
 * Binds a CommentHolder for Butter Knife. The source is cast to a View and passed with the target
 * to a new CommentHolder_ViewBinding, and the finder is ignored.
 */
package com.valsaro.beishop.discovery.comment.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class CommentHolder_ViewBinder implements butterknife.internal.ViewBinder<CommentHolder> {

    @Override
    public Unbinder bind(Finder finder, CommentHolder target, Object source) {
        return new CommentHolder_ViewBinding(target, (View) source);
    }
}
