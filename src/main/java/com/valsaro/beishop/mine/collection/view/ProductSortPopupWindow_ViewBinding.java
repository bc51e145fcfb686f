/*
 * Connects the three annotated fields of ProductSortPopupWindow to views in its inflated layout,
 * and can clear them again. The constructor looks up each view by id in source and assigns it to
 * target. Utils.findRequiredViewAsType and findRequiredView throw an exception when a view is
 * missing or has the wrong type. unbind sets the fields to null and drops the target reference, so
 * a second call throws IllegalStateException.
 */
package com.valsaro.beishop.mine.collection.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.mine.R;

public class ProductSortPopupWindow_ViewBinding implements Unbinder {
  private ProductSortPopupWindow target;

  @UiThread
  public ProductSortPopupWindow_ViewBinding(ProductSortPopupWindow target, View source) {
    this.target = target;

    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mViewMask = Utils.findRequiredView(source, R.id.view_mask, "field 'mViewMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductSortPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlContainer = null;
    target.mRvList = null;
    target.mViewMask = null;
  }
}
