package com.valsaro.beishop.home.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

/**
 * Binds the tofu item's views. The promo tag is not bound here: the holder looks it up itself, and
 * only for the two-item layout.
 */
public class TofuBlockViewAdapter$TofuItemViewHolder_ViewBinding implements Unbinder {
    private TofuBlockViewAdapter.TofuItemViewHolder target;

    @UiThread
    public TofuBlockViewAdapter$TofuItemViewHolder_ViewBinding(TofuBlockViewAdapter.TofuItemViewHolder target, View source) {
        this.target = target;

        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_tofu_img, "field 'ivImg'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tofu_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_tofu_sub_title, "field 'tvSubTitle'", TextView.class);
        target.vDivider = Utils.findRequiredView(source, R.id.divider, "field 'vDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TofuBlockViewAdapter.TofuItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.vDivider = null;
    }
}
