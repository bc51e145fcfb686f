/*
 * Binds the five view fields of CashApplyFragment to the views found by id under a given root
 * view, and clears them again on unbind. The constructor fills the fields. unbind drops the
 * fragment reference and sets each field to null, and it may run only once.
 */
package com.valsaro.beishop.store.cash;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.store.R;

public class CashApplyFragment_ViewBinding implements Unbinder {
  private CashApplyFragment target;

  @UiThread
  public CashApplyFragment_ViewBinding(CashApplyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type, and
    // the quoted field name is used in that error.
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mTvTipRight = Utils.findRequiredViewAsType(source, R.id.tv_tip_right, "field 'mTvTipRight'", TextView.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    target.mIvClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashApplyFragment target = this.target;
    // A second unbind fails here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip = null;
    target.mTvTipRight = null;
    target.mEtMoney = null;
    target.mBtnSure = null;
    target.mIvClear = null;
  }
}
