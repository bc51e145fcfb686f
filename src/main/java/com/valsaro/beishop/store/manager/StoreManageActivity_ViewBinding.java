/*
 * Binds the activity's view fields to views under a root by resource id, and clears them again.
 * The one-argument constructor uses the window's decor view as the root. Each lookup goes through
 * Utils.findRequiredView or findRequiredViewAsType, which names the field when a view is missing
 * or has the wrong type. unbind nulls every field and can run only once.
 */
package com.valsaro.beishop.store.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.store.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class StoreManageActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind is detected.
   */
  private StoreManageActivity target;

  @UiThread
  public StoreManageActivity_ViewBinding(StoreManageActivity target) {
    // The decor view is the window's root, so ids anywhere in the activity's content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreManageActivity_ViewBinding(StoreManageActivity target, View source) {
    this.target = target;

    // Each lookup must succeed and match the field's type, or construction fails with an error
    // that names the field.
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mLLGuide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'mLLGuide'", LinearLayout.class);
    target.mIvGuideClose = Utils.findRequiredViewAsType(source, R.id.iv_guide_close, "field 'mIvGuideClose'", ImageView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecycler'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'mEmptyView'", EmptyView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mLinearHeader = Utils.findRequiredViewAsType(source, R.id.ll_header_layout, "field 'mLinearHeader'", LinearLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", RoundedImageView.class);
    target.mIvAvatarBorder = Utils.findRequiredViewAsType(source, R.id.iv_avatar_border, "field 'mIvAvatarBorder'", ImageView.class);
    // Bound as a plain View, so only the view's presence is checked, not its type.
    target.mVbgImg = Utils.findRequiredView(source, R.id.container_shop_info, "field 'mVbgImg'");
    target.mIvTopbarBg = Utils.findRequiredViewAsType(source, R.id.iv_topbar_bg, "field 'mIvTopbarBg'", ImageView.class);
    target.mTvStoreEdit = Utils.findRequiredView(source, R.id.tv_store_edit, "field 'mTvStoreEdit'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_store_serial_number, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreManageActivity target = this.target;
    // A second call throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.mCoordinatorLayout = null;
    target.mLLGuide = null;
    target.mIvGuideClose = null;
    target.mRecycler = null;
    target.mEmptyView = null;
    target.mAppBarLayout = null;
    target.mLinearHeader = null;
    target.mCollapsingToolbarLayout = null;
    target.mIvAvatar = null;
    target.mIvAvatarBorder = null;
    target.mVbgImg = null;
    target.mIvTopbarBg = null;
    target.mTvStoreEdit = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
  }
}
