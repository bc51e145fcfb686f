/*
 * Binds ChangePassFragment's two password fields and confirm button to their views by id and
 * clears those references on unbind.
 */
package com.valsaro.beishop.store.cash;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.store.R;

public class ChangePassFragment_ViewBinding implements Unbinder {
  private ChangePassFragment target;

  @UiThread
  public ChangePassFragment_ViewBinding(ChangePassFragment target, View source) {
    this.target = target;

    // The password field is bound from the id tv_pass even though it is an EditText; the lookup
    // fails if the type differs.
    target.mEtPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'mEtPass'", EditText.class);
    target.mEtSure = Utils.findRequiredViewAsType(source, R.id.et_sure, "field 'mEtSure'", EditText.class);
    target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePassFragment target = this.target;
    // Clearing target first makes any second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPass = null;
    target.mEtSure = null;
    target.mBtnSure = null;
  }
}
