package com.valsaro.beishop.home.home.viewmodule;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

/**
 * Fills the module's header and list views. BaseModule binds in its constructor, so these are set
 * before the module's own constructor body uses recyclerView.
 */
public class NewProductFreeTrialModule_ViewBinding implements Unbinder {
  private NewProductFreeTrialModule target;

  @UiThread
  public NewProductFreeTrialModule_ViewBinding(NewProductFreeTrialModule target, View source) {
    this.target = target;

    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductFreeTrialModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMore = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
  }
}
