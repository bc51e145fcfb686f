/*
 * Binds the twelve view fields of ImageGalleryHolder to their views inside the inflated source by
 * resource id. Each lookup requires the view to exist with the stated type. unbind nulls the same
 * fields so the holder stops referencing the views.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.ParallaxViewPager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.PdtDetailBeltView;
import com.valsaro.beishop.home.detail.view.ViewPagerIndicator;

public class ImageGalleryHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks bindings that are already released.
   */
  private ImageGalleryHolder target;

  @UiThread
  public ImageGalleryHolder_ViewBinding(ImageGalleryHolder target, View source) {
    this.target = target;

    // The quoted field name is only used to describe a view that is missing or of the wrong type;
    // the lookup itself depends on the id and the class.
    target.mRlImageGalleryHolderContainer = Utils.findRequiredViewAsType(source, R.id.rl_image_gallery_holder_container, "field 'mRlImageGalleryHolderContainer'", RelativeLayout.class);
    target.mToastHeadiconContainer = Utils.findRequiredViewAsType(source, R.id.pdt_community_toast_headicon_container, "field 'mToastHeadiconContainer'", LinearLayout.class);
    target.mPdtCommunityToastContainer = Utils.findRequiredViewAsType(source, R.id.pdt_lv_community_friend_container, "field 'mPdtCommunityToastContainer'", LinearLayout.class);
    target.mTvCommunityFriendTip = Utils.findRequiredViewAsType(source, R.id.pdt_tv_community_friend_tip, "field 'mTvCommunityFriendTip'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.product_detail_viewpager, "field 'mViewPager'", ParallaxViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", ViewPagerIndicator.class);
    target.mIvMainImgIcon = Utils.findRequiredViewAsType(source, R.id.iv_img_icon, "field 'mIvMainImgIcon'", ImageView.class);
    target.mIvMainImgRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_img_right_icon, "field 'mIvMainImgRightIcon'", ImageView.class);
    target.mLayoutVideoArea = Utils.findRequiredViewAsType(source, R.id.pdt_video_wrapper, "field 'mLayoutVideoArea'", FrameLayout.class);
    target.mIvBottomActivityBar = Utils.findRequiredViewAsType(source, R.id.iv_activity_bottom_bar, "field 'mIvBottomActivityBar'", ImageView.class);
    target.mIvOverseaIcon = Utils.findRequiredViewAsType(source, R.id.iv_oversea_icon, "field 'mIvOverseaIcon'", ImageView.class);
    target.mBeltView = Utils.findRequiredViewAsType(source, R.id.pdt_detail_belt, "field 'mBeltView'", PdtDetailBeltView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGalleryHolder target = this.target;
    // A second unbind finds target null and throws IllegalStateException, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding drops its own reference even though the
    // holder object stays alive.
    this.target = null;

    target.mRlImageGalleryHolderContainer = null;
    target.mToastHeadiconContainer = null;
    target.mPdtCommunityToastContainer = null;
    target.mTvCommunityFriendTip = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mIvMainImgIcon = null;
    target.mIvMainImgRightIcon = null;
    target.mLayoutVideoArea = null;
    target.mIvBottomActivityBar = null;
    target.mIvOverseaIcon = null;
    target.mBeltView = null;
  }
}
