/*
 * Connects a TableHolder to its inflated view. The constructor looks up the rv_left and rv_right
 * RecyclerViews and stores them in the holder's fields, and unbind sets both back to null.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class TableHolder_ViewBinding implements Unbinder {
  private TableHolder target;

  @UiThread
  public TableHolder_ViewBinding(TableHolder target, View source) {
    this.target = target;

    // Both grids must be present in the layout, because each lookup fails if its id is missing or
    // has the wrong type.
    target.rvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rvLeft'", RecyclerView.class);
    target.rvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'rvRight'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TableHolder target = this.target;
    // The target is cleared on the first unbind, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLeft = null;
    target.rvRight = null;
  }
}
