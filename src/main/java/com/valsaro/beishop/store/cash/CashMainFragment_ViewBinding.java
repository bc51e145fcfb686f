/*
 * Binds CashMainFragment's list, topbar and top description fields to their views by id, failing
 * if a required view is missing, and clears them again on unbind.
 */
package com.valsaro.beishop.store.cash;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.beishop.store.R;

public class CashMainFragment_ViewBinding implements Unbinder {
  private CashMainFragment target;

  @UiThread
  public CashMainFragment_ViewBinding(CashMainFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type; the string names the
    // field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mHbTopbar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mHbTopbar'", HBTopbar.class);
    target.mTopDesc = Utils.findRequiredViewAsType(source, R.id.top_desc, "field 'mTopDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashMainFragment target = this.target;
    // A second unbind finds target already null and throws, so unbind may be called only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mHbTopbar = null;
    target.mTopDesc = null;
  }
}
