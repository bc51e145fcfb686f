/*
 * Binds NewProductTodayModule's recyclerViewToday to the RecyclerView with id recyclerview_today
 * under the given root, throwing if it is absent or has another type. Unbind nulls the field and
 * works only once.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class NewProductTodayModule_ViewBinding implements Unbinder {
  private NewProductTodayModule target;

  @UiThread
  public NewProductTodayModule_ViewBinding(NewProductTodayModule target, View source) {
    this.target = target;

    target.recyclerViewToday = Utils.findRequiredViewAsType(source, R.id.recyclerview_today, "field 'recyclerViewToday'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductTodayModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewToday = null;
  }
}
