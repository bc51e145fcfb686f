/*
 * Looks up the views of a PostDetailActivity by resource id and stores them in the activity's
 * fields. unbind clears those fields again. Each lookup is required, so a layout missing any of
 * these ids fails at bind time rather than later.
 */
package com.valsaro.beishop.discovery.detail;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.comment.widget.CommentView;
import com.valsaro.beishop.discovery.detail.notify.FollowNotifyView;

public class PostDetailActivity_ViewBinding implements Unbinder {
  private PostDetailActivity target;

  @UiThread
  public PostDetailActivity_ViewBinding(PostDetailActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostDetailActivity_ViewBinding(PostDetailActivity target, View source) {
    this.target = target;

    // Utils.findRequiredView throws IllegalStateException, naming the field in the given
    // description, when the id is absent. The AsType variants also check the view's class.
    target.mFlRoot = Utils.findRequiredView(source, R.id.fl_post_detail_root, "field 'mFlRoot'");
    target.mViewStubTopBar = Utils.findRequiredViewAsType(source, R.id.vs_topbar, "field 'mViewStubTopBar'", ViewStub.class);
    target.mViewStubRecycler = Utils.findRequiredViewAsType(source, R.id.vs_recycler, "field 'mViewStubRecycler'", ViewStub.class);
    target.mViewStubBottom = Utils.findRequiredViewAsType(source, R.id.vs_bottom_bar, "field 'mViewStubBottom'", ViewStub.class);
    target.mCommentView = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'mCommentView'", CommentView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'mEmptyView'", EmptyView.class);
    target.mFollowNotifyView = Utils.findRequiredViewAsType(source, R.id.follow_notify_view, "field 'mFollowNotifyView'", FollowNotifyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields are nulled. A second unbind therefore hits the null
    // check and throws instead of silently doing nothing.
    PostDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlRoot = null;
    target.mViewStubTopBar = null;
    target.mViewStubRecycler = null;
    target.mViewStubBottom = null;
    target.mCommentView = null;
    target.mEmptyView = null;
    target.mFollowNotifyView = null;
  }
}
