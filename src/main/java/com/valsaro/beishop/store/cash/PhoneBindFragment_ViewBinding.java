/*
 * Binds PhoneBindFragment's four view fields to their views by id and clears them on unbind. Each
 * lookup requires the view to exist with the stated type; the field description passed in is used
 * in the failure message.
 */
package com.valsaro.beishop.store.cash;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.store.R;

public class PhoneBindFragment_ViewBinding implements Unbinder {
  private PhoneBindFragment target;

  @UiThread
  public PhoneBindFragment_ViewBinding(PhoneBindFragment target, View source) {
    this.target = target;

    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mBtnCode = Utils.findRequiredViewAsType(source, R.id.btn_code, "field 'mBtnCode'", Button.class);
    target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneBindFragment target = this.target;
    // The target is nulled on the first unbind, so a second call fails here, not silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after its view hierarchy is gone.
    target.mTvPhone = null;
    target.mEtCode = null;
    target.mBtnCode = null;
    target.mBtnSure = null;
  }
}
