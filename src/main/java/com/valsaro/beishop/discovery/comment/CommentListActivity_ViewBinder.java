/*
 * Binds a CommentListActivity for Butter Knife by building a CommentListActivity_ViewBinding from
 * the target alone. The finder and source are ignored.
 */
package com.valsaro.beishop.discovery.comment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentListActivity_ViewBinder implements ViewBinder<CommentListActivity> {

    @Override
    public Unbinder bind(Finder finder, CommentListActivity target, Object source) {
        return new CommentListActivity_ViewBinding(target);
    }
}
