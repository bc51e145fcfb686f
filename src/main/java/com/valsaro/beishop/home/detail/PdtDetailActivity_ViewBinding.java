/*
 * Binds the views of PdtDetailActivity's layout to its fields and clears them again on unbind.
 * Each lookup uses ButterKnife's Utils.findRequiredViewAsType, which throws if an id is absent or
 * its view has another type. The binding must therefore be created after the activity's layout has
 * been set. unbind nulls every bound field and refuses a second call.
 */
package com.valsaro.beishop.home.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.beishop.bdbase.view.BdBadgeTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.PdtDetailViewPager;

public class PdtDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as cleared.
   */
  private PdtDetailActivity target;

  @UiThread
  public PdtDetailActivity_ViewBinding(PdtDetailActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdtDetailActivity_ViewBinding(PdtDetailActivity target, View source) {
    this.target = target;

    // Every field here is required, so one missing id or wrong view type stops the whole binding.
    target.mHbTopbar = Utils.findRequiredViewAsType(source, R.id.hb_topbar, "field 'mHbTopbar'", HBTopbar.class);
    target.mTopbarBg = Utils.findRequiredViewAsType(source, R.id.topbar_container, "field 'mTopbarBg'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", PdtDetailViewPager.class);
    target.mViewBack = Utils.findRequiredViewAsType(source, R.id.topbar_back_container, "field 'mViewBack'", ImageView.class);
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.page_sliding_tab_strip, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
    target.mBadgeTextView = Utils.findRequiredViewAsType(source, R.id.tv_cart_count, "field 'mBadgeTextView'", BdBadgeTextView.class);
    target.mCartButton = Utils.findRequiredViewAsType(source, R.id.img_cart, "field 'mCartButton'", CustomImageView.class);
    target.mShareButton = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mShareButton'", ImageView.class);
    target.mTvTopBarText = Utils.findRequiredViewAsType(source, R.id.tv_topbar_text, "field 'mTvTopBarText'", TextView.class);
    target.mRlTopbarContainer = Utils.findRequiredViewAsType(source, R.id.topbar_category_container, "field 'mRlTopbarContainer'", RelativeLayout.class);
    target.mFlBottomContainerOutside = Utils.findRequiredViewAsType(source, R.id.fl_bottom_container_outside, "field 'mFlBottomContainerOutside'", ViewGroup.class);
    target.mFlMaterialGuide = Utils.findRequiredViewAsType(source, R.id.fl_meterial_guide, "field 'mFlMaterialGuide'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdtDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.mHbTopbar = null;
    target.mTopbarBg = null;
    target.mViewPager = null;
    target.mViewBack = null;
    target.mPagerSlidingTabStrip = null;
    target.mTvTopTitle = null;
    target.mBadgeTextView = null;
    target.mCartButton = null;
    target.mShareButton = null;
    target.mTvTopBarText = null;
    target.mRlTopbarContainer = null;
    target.mFlBottomContainerOutside = null;
    target.mFlMaterialGuide = null;
  }
}
