/*
 * Assigns PdtBrandAdHolder's banner image field from the view with id iv_ad, failing if it is
 * missing or not an ImageView. unbind clears the field once and throws IllegalStateException if
 * called again.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class PdtBrandAdHolder_ViewBinding implements Unbinder {
    private PdtBrandAdHolder holder;

    @UiThread
    public PdtBrandAdHolder_ViewBinding(PdtBrandAdHolder holder, View source) {
        this.holder = holder;

        holder.mIvAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PdtBrandAdHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.mIvAd = null;
    }
}
