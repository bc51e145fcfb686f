/*
 * ButterKnife binder that sets NewProductTitleModule's title field by id and nulls it on unbind.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class NewProductTitleModule_ViewBinding implements Unbinder {
  private NewProductTitleModule target;

  @UiThread
  public NewProductTitleModule_ViewBinding(NewProductTitleModule target, View source) {
    this.target = target;

    // Fails at once if the layout has no tv_title view or it is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductTitleModule target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
