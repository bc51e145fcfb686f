/*
 * Connects AlipayInputFragment's four view fields to views found by id in the given root, and
 * clears them again on unbind.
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

/**
 * ButterKnife 源码自动生成.
 */
public class AlipayInputFragment_ViewBinding implements Unbinder {
  private AlipayInputFragment target;

  @UiThread
  public AlipayInputFragment_ViewBinding(AlipayInputFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, so a layout missing
    // any of these views fails at bind time.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    target.mContainerAlipayName = Utils.findRequiredView(source, R.id.container_alipay_name, "field 'mContainerAlipayName'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlipayInputFragment target = this.target;
    // Unbinding twice throws; the target reference is dropped first so the fragment is no longer
    // held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mEtAccount = null;
    target.mBtnSure = null;
    target.mContainerAlipayName = null;
  }
}
