/*
 * Fills GalleryHolder's pager, indicator and video-wrapper fields from the inflated view by id,
 * and clears them on unbind.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.detail.widget.ViewPagerTextIndicator;

public class GalleryHolder_ViewBinding implements Unbinder {

  private GalleryHolder holder;

  @UiThread
  public GalleryHolder_ViewBinding(GalleryHolder holder, View source) {
    this.holder = holder;
    holder.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_imgs, "field 'mViewPager'", ViewPager.class);
    holder.mIndicator = Utils.findRequiredViewAsType(source, R.id.viewpager_indicator, "field 'mIndicator'", ViewPagerTextIndicator.class);
    holder.mLayoutVideoArea = Utils.findRequiredViewAsType(source, R.id.pdt_video_wrapper, "field 'mLayoutVideoArea'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryHolder target = holder;
    // holder is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mLayoutVideoArea = null;
  }
}
