/*
 * Binds the six views of PayNoInvoiceInfoDialog's layout to the dialog's fields, then clears them
 * again. Construction looks each id up under the source view and fails if a view is missing or of
 * the wrong type. unbind nulls every bound field and may be called only once per binding.
 */
package com.valsaro.minebex.pay.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.corebusiness.R;

public class PayNoInvoiceInfoDialog_ViewBinding implements Unbinder {
  private PayNoInvoiceInfoDialog target;

  @UiThread
  public PayNoInvoiceInfoDialog_ViewBinding(PayNoInvoiceInfoDialog target) {
    // With no source given, the dialog window's decor view is the search root, so the dialog's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayNoInvoiceInfoDialog_ViewBinding(PayNoInvoiceInfoDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name appears in that error message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_main_content, "field 'mTvContent'", TextView.class);
    target.mTvOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mTvOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayNoInvoiceInfoDialog target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of succeeding
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvClose = null;
    target.mTvSubTitle = null;
    target.mTvDesc = null;
    target.mTvContent = null;
    target.mTvOk = null;
  }
}
