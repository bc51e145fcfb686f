/*
 * Binds six views of BalancePayDirectlySetActivity to its fields by id, and clears them again. The
 * one-argument constructor searches the activity window's decor view. Each lookup through
 * Utils.findRequiredViewAsType throws if the view is absent or not of the given type.
 */
package com.valsaro.beishop.mine.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.beishop.mine.R;

public class BalancePayDirectlySetActivity_ViewBinding implements Unbinder {
  private BalancePayDirectlySetActivity target;

  @UiThread
  public BalancePayDirectlySetActivity_ViewBinding(BalancePayDirectlySetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalancePayDirectlySetActivity_ViewBinding(BalancePayDirectlySetActivity target,
      View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.hb_topBar, "field 'mTopbar'", HBTopbar.class);
    target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.iv_switcher, "field 'mSwitcher'", CheckBox.class);
    target.mSwitcherAlipay = Utils.findRequiredViewAsType(source, R.id.iv_switcher_alipay, "field 'mSwitcherAlipay'", CheckBox.class);
    target.mTvNoPwd = Utils.findRequiredViewAsType(source, R.id.tv_no_pwd, "field 'mTvNoPwd'", TextView.class);
    target.mTvAlipayWithhold = Utils.findRequiredViewAsType(source, R.id.tv_alipay_withhold, "field 'mTvAlipayWithhold'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalancePayDirectlySetActivity target = this.target;
    // unbind can run only once: the target reference is dropped first, so a second call throws
    // here. After that, every bound field is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mSwitcher = null;
    target.mSwitcherAlipay = null;
    target.mTvNoPwd = null;
    target.mTvAlipayWithhold = null;
    target.mTvDesc = null;
  }
}
