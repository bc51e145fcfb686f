/*
 * Connects a UserInfoHolder to its layout. The constructor looks up the avatar image, the name and
 * relation-tag texts, and the FollowButton in source, and assigns each one to the holder's field.
 * unbind() releases the holder and sets all four fields to null. Only one unbind is allowed per
 * binding.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.follow.FollowButton;

public class UserInfoHolder_ViewBinding implements Unbinder {
  private UserInfoHolder target;

  @UiThread
  public UserInfoHolder_ViewBinding(UserInfoHolder target, View source) {
    this.target = target;

    // Each lookup below is required and checks the type: a missing id, or a view of another class,
    // throws an error naming the field.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvRelationTag = Utils.findRequiredViewAsType(source, R.id.tv_relation_tag, "field 'mTvRelationTag'", TextView.class);
    // The lookup casts to FollowButton, so the layout must declare that class for this id.
    target.mFollowButton = Utils.findRequiredViewAsType(source, R.id.follow_button, "field 'mFollowButton'", FollowButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoHolder target = this.target;
    // A second unbind() throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvRelationTag = null;
    target.mFollowButton = null;
  }
}
