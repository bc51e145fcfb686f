/*
 * Binds CommentListActivity's four annotated view fields to views looked up by id, and clears them
 * again in unbind. The one-argument constructor searches the activity window's decor view, while
 * the two-argument one searches any given root view. findRequiredViewAsType throws when a view is
 * missing or has the wrong type, so every id must exist in the layout in use.
 */
package com.valsaro.beishop.discovery.comment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.comment.widget.CommentView;

public class CommentListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used to detect a second unbind.
     */
    private CommentListActivity target;

    @UiThread
    public CommentListActivity_ViewBinding(CommentListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentListActivity_ViewBinding(CommentListActivity target, View source) {
        this.target = target;

        target.mHBTopbar = Utils.findRequiredViewAsType(source, R.id.hb_topbar, "field 'mHBTopbar'", HBTopbar.class);
        target.mPtrView = Utils.findRequiredViewAsType(source, R.id.ptr_comment_list, "field 'mPtrView'", PullToRefreshRecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'mEmptyView'", EmptyView.class);
        target.mCommentView = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'mCommentView'", CommentView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CommentListActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHBTopbar = null;
        target.mPtrView = null;
        target.mEmptyView = null;
        target.mCommentView = null;
    }
}
