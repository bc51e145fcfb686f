/*
 * ButterKnife binder that sets the pager and indicator fields of NewProductSuperProductModule by
 * id and nulls them on unbind.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public final class NewProductSuperProductModule_ViewBinding implements Unbinder {
  private NewProductSuperProductModule target;

  @UiThread
  public NewProductSuperProductModule_ViewBinding(NewProductSuperProductModule target,
      View source) {
    this.target = target;

    // Fails at once if either id is missing from the layout or the view is not of the expected
    // type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.loop_view_pager, "field 'mViewPager'", ViewPager.class);
    target.llPageIndicator = Utils.findRequiredViewAsType(source, R.id.ll_page_indicator, "field 'llPageIndicator'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewProductSuperProductModule target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.llPageIndicator = null;
  }
}
