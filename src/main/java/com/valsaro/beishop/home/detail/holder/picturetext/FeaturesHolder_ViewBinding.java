/*
 * Connects FeaturesHolder's RecyclerView field to the R.id.rv_features view of the bound layout
 * and clears it again on unbind.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

/**
 * 图文描述 - 多行属性
 */
public class FeaturesHolder_ViewBinding implements Unbinder {
  private FeaturesHolder target;

  @UiThread
  public FeaturesHolder_ViewBinding(FeaturesHolder target, View source) {
    this.target = target;

    // Throws if the view is missing from the layout or is not a RecyclerView.
    target.rvFeatures = Utils.findRequiredViewAsType(source, R.id.rv_features, "field 'rvFeatures'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturesHolder target = this.target;
    // Calling unbind a second time throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFeatures = null;
  }
}
