/*
 * Fills the holder's view fields from its inflated layout and clears them again on unbind. The
 * constructor looks up each id and casts the view to the field's type. unbind nulls the same
 * fields and drops the holder reference, which lets a second unbind be detected.
 */
package com.valsaro.beishop.discovery.comment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.detail.widget.LikeTextView;

public class CommentHolder_ViewBinding implements Unbinder {
  private CommentHolder target;

  @UiThread
  public CommentHolder_ViewBinding(CommentHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the layout or its view has another
    // type, and the quoted field name appears in that message.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvCreateAt = Utils.findRequiredViewAsType(source, R.id.tv_create_at, "field 'mTvCreateAt'", TextView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", LikeTextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mTvContent'", TextView.class);
    target.mRlCommentAt = Utils.findRequiredViewAsType(source, R.id.rl_comment_at, "field 'mRlCommentAt'", RelativeLayout.class);
    target.mTvCommentAtUser = Utils.findRequiredViewAsType(source, R.id.tv_comment_at_user, "field 'mTvCommentAtUser'", TextView.class);
    target.mTvCommentAtContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_at_content, "field 'mTvCommentAtContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentHolder target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields by the holder, such as a late bind, would throw
    // NullPointerException.
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvCreateAt = null;
    target.mTvLike = null;
    target.mTvContent = null;
    target.mRlCommentAt = null;
    target.mTvCommentAtUser = null;
    target.mTvCommentAtContent = null;
  }
}
