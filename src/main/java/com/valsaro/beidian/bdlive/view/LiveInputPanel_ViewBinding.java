/*
 * Binds the six views LiveInputPanel uses, found by id inside a source view, onto the panel's
 * package-visible fields, and clears them again in unbind.
 */
package com.valsaro.beidian.bdlive.view;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beidian.bdlive.R;

public class LiveInputPanel_ViewBinding implements Unbinder {
    private LiveInputPanel target;

    @UiThread
    public LiveInputPanel_ViewBinding(LiveInputPanel target) {
        this(target, target);
    }

    @UiThread
    public LiveInputPanel_ViewBinding(LiveInputPanel target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or its view has
        // another type, so a layout without one of these ids fails when the panel is built.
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
        LiveInputPanel target = this.target;
        // A second unbind throws; after the first, panel methods that touch these views would
        // throw NullPointerException.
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
