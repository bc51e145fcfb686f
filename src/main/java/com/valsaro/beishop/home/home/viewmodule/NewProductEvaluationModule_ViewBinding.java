/*
 * Finds the module's evaluation list by id in the module's view and assigns it to
 * rvEvaluationItem, which the module constructor then configures. unbind nulls the field, and a
 * second unbind throws because target is already cleared.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class NewProductEvaluationModule_ViewBinding implements Unbinder {
  private NewProductEvaluationModule target;

  @UiThread
  public NewProductEvaluationModule_ViewBinding(NewProductEvaluationModule target, View source) {
    this.target = target;

    target.rvEvaluationItem = Utils.findRequiredViewAsType(source, R.id.rv_evaluation_item, "field 'rvEvaluationItem'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductEvaluationModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEvaluationItem = null;
  }
}
