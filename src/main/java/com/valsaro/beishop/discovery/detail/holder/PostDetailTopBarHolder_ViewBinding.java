/*
 * Binds the six top-bar view fields of PostDetailTopBarHolder by id from a source view and clears
 * them again on unbind; the follow button and its container are not bound here, because the holder
 * looks them up itself.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.discovery.R;

public class PostDetailTopBarHolder_ViewBinding implements Unbinder {
  private PostDetailTopBarHolder target;

  @UiThread
  public PostDetailTopBarHolder_ViewBinding(PostDetailTopBarHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so the inflated layout
    // must contain all six ids.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.fl_topbar, "field 'mTopbar'", FrameLayout.class);
    target.mTopBarContainer = Utils.findRequiredViewAsType(source, R.id.ll_topbar_container, "field 'mTopBarContainer'", FrameLayout.class);
    target.mIvTopBarBg = Utils.findRequiredViewAsType(source, R.id.iv_topbar_bg, "field 'mIvTopBarBg'", ImageView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTopBarUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_topbar_user_info, "field 'mTopBarUserInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDetailTopBarHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mTopBarContainer = null;
    target.mIvTopBarBg = null;
    target.mIvAvatar = null;
    target.mTvUserName = null;
    target.mTopBarUserInfo = null;
  }
}
