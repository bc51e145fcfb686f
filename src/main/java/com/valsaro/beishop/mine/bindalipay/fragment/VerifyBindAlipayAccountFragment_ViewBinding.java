/*
 * Binds the five views of VerifyBindAlipayAccountFragment from an inflated layout and clears them
 * again on unbind. The constructor looks up each id in source and casts it to the field's type,
 * and Butter Knife throws when a view is missing or of another type. unbind nulls the same fields
 * and can succeed only once.
 */
package com.valsaro.beishop.mine.bindalipay.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.beishop.mine.R;

public class VerifyBindAlipayAccountFragment_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind, so a second unbind finds null and throws.
     */
    private VerifyBindAlipayAccountFragment target;

    @UiThread
    public VerifyBindAlipayAccountFragment_ViewBinding(VerifyBindAlipayAccountFragment target, View source) {
        this.target = target;

        target.mTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopbar'", HBTopbar.class);
        target.mTvTopDesc = Utils.findRequiredViewAsType(source, R.id.phone_num_promt, "field 'mTvTopDesc'", TextView.class);
        target.mTvSmsCode = Utils.findRequiredViewAsType(source, R.id.require_code, "field 'mTvSmsCode'", TextView.class);
        target.mEdtCode = Utils.findRequiredViewAsType(source, R.id.edt_sms_code, "field 'mEdtCode'", EditText.class);
        target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mTvCommit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyBindAlipayAccountFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so any later unbind call fails at the check above.
        this.target = null;

        target.mTopbar = null;
        target.mTvTopDesc = null;
        target.mTvSmsCode = null;
        target.mEdtCode = null;
        target.mTvCommit = null;
    }
}
