/*
 * ButterKnife binding for InputPanel. ButterKnife.bind(this, this) in InputPanel.initView finds
 * this class by its name. It fills the six annotated view fields by looking up their ids, and
 * unbind() nulls the same fields once.
 */
package com.valsaro.beishop.bdbase.keyboard;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.bdbase.R;

public class InputPanel_ViewBinding implements Unbinder {
  private InputPanel target;

  @UiThread
  public InputPanel_ViewBinding(InputPanel target) {
    // Uses the panel itself as the view tree to search, matching bind(this, this).
    this(target, target);
  }

  @UiThread
  public InputPanel_ViewBinding(InputPanel target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when its id is missing, so the inflated
    // layout must contain all six ids.
    target.mOutSideTouchPlaceHolder = Utils.findRequiredViewAsType(source, R.id.outside_touch_place_holder, "field 'mOutSideTouchPlaceHolder'", Space.class);
    target.mLlInputContainer = Utils.findRequiredView(source, R.id.ll_input_comment, "field 'mLlInputContainer'");
    target.mTvSendComment = Utils.findRequiredView(source, R.id.tv_send_comment, "field 'mTvSendComment'");
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input_comment, "field 'mEtInput'", EditText.class);
    target.mInputClickArea = Utils.findRequiredView(source, R.id.input_click_area, "field 'mInputClickArea'");
    target.mKeyboardPlaceHolder = Utils.findRequiredViewAsType(source, R.id.keyboard_place_holder, "field 'mKeyboardPlaceHolder'", Space.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPanel target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOutSideTouchPlaceHolder = null;
    target.mLlInputContainer = null;
    target.mTvSendComment = null;
    target.mEtInput = null;
    target.mInputClickArea = null;
    target.mKeyboardPlaceHolder = null;
  }
}
