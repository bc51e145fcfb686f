/*
 * Butterknife-style binder that looks up the activity's three views by id and assigns them to its
 * fields, then nulls those fields again on unbind.
 */
package com.valsaro.beishop.mine.collection.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.beishop.mine.R;

public class CollectionHomeActivity_ViewBinding implements Unbinder {
  private CollectionHomeActivity target;

  @UiThread
  public CollectionHomeActivity_ViewBinding(CollectionHomeActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionHomeActivity_ViewBinding(CollectionHomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found or the view has another type; the quoted field
    // name is used in that error message.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.topbar_back, "field 'mIvBack'", ImageView.class);
    target.mStrip = Utils.findRequiredViewAsType(source, R.id.strip, "field 'mStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPagerAnalyzer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionHomeActivity target = this.target;
    // Unbinding works once: the target reference is dropped below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mStrip = null;
    target.mViewPager = null;
  }
}
