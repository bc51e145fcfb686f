/*
 * Binds the spacer view field of the blank-line module on construction and clears it on unbind;
 * lookup throws if the layout lacks the id.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class NewProductBlankLine_ViewBinding implements Unbinder {
    private NewProductBlankLine target;

    @UiThread
    public NewProductBlankLine_ViewBinding(NewProductBlankLine target, View source) {
        this.target = target;

        target.viewBlank = Utils.findRequiredView(source, R.id.view_blank, "field 'viewBlank'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NewProductBlankLine target = this.target;
        // target is cleared first, so unbind works once and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewBlank = null;
    }
}
