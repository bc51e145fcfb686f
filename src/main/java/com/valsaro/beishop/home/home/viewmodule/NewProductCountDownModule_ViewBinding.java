/*
 * Looks up the five TextViews of the countdown module by id in the root view and throws if any is
 * missing or is not a TextView. unbind nulls all of them. After that the countdown handler finds
 * tvHour null and stops updating.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class NewProductCountDownModule_ViewBinding implements Unbinder {
    private NewProductCountDownModule target;

    @UiThread
    public NewProductCountDownModule_ViewBinding(NewProductCountDownModule target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSencondTitle = Utils.findRequiredViewAsType(source, R.id.tv_sencond_title, "field 'tvSencondTitle'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
        target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
        target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewProductCountDownModule target = this.target;
        // target is cleared on the first call, so unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvSencondTitle = null;
        target.tvHour = null;
        target.tvMinute = null;
        target.tvSecond = null;
    }
}
