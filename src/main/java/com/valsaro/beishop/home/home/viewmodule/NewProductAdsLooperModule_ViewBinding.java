/*
 * Fills and clears the two annotated fields of the ad carousel module. The constructor looks each
 * id up in the root view and throws if a view is missing or of the wrong type. unbind nulls both
 * fields.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.view.BdAdsHomeLoopView;

public class NewProductAdsLooperModule_ViewBinding implements Unbinder {
    private NewProductAdsLooperModule target;

    @UiThread
    public NewProductAdsLooperModule_ViewBinding(NewProductAdsLooperModule target, View source) {
        this.target = target;

        target.adsLoopView = Utils.findRequiredViewAsType(source, R.id.ads_loop_view, "field 'adsLoopView'", BdAdsHomeLoopView.class);
        target.viewGap = Utils.findRequiredView(source, R.id.view_gap, "field 'viewGap'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NewProductAdsLooperModule target = this.target;
        // Clearing target on the first call makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adsLoopView = null;
        target.viewGap = null;
    }
}
