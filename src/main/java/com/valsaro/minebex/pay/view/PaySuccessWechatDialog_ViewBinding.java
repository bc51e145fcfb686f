/*
 * Binds the three views of PaySuccessWechatDialog's layout from a given root view into the
 * dialog's fields. unbind clears them again. A missing view, or one of the wrong type, makes
 * construction throw, and unbind may run only once.
 */
package com.valsaro.minebex.pay.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.corebusiness.R;

public class PaySuccessWechatDialog_ViewBinding implements Unbinder {
  private PaySuccessWechatDialog target;

  @UiThread
  public PaySuccessWechatDialog_ViewBinding(PaySuccessWechatDialog target, View view) {
    this.target = target;

    target.mLlContainer = Utils.findRequiredViewAsType(view, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mIvMain = Utils.findRequiredViewAsType(view, R.id.iv_main, "field 'mIvMain'", ImageView.class);
    target.mTvSave = Utils.findRequiredViewAsType(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessWechatDialog target = this.target;
    // target is nulled on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlContainer = null;
    target.mIvMain = null;
    target.mTvSave = null;
  }
}
