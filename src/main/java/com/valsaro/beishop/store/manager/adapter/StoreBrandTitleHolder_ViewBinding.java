/*
 * Assigns StoreBrandTitleHolder's one title field from source, throwing if the id is missing or
 * the view is not a TextView, and unbind clears it again.
 */
package com.valsaro.beishop.store.manager.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.store.R;

public class StoreBrandTitleHolder_ViewBinding implements Unbinder {
  private StoreBrandTitleHolder target;

  @UiThread
  public StoreBrandTitleHolder_ViewBinding(StoreBrandTitleHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreBrandTitleHolder target = this.target;
    // A repeated unbind throws, because the first call has set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
  }
}
