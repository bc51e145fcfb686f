/*
 * Connects ShowLargeImageDialog's bound fields to views in an inflated layout. The constructor
 * looks up each id in source and assigns the view to the target's field, and unbind sets those
 * fields back to null. ButterKnife.bind in onCreateView creates this object, and onDestroyView
 * calls unbind on it.
 */
package com.valsaro.beishop.bdbase.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.beishop.bdbase.R;

public class ShowLargeImageDialog_ViewBinding implements Unbinder {
    private ShowLargeImageDialog target;

    @UiThread
    public ShowLargeImageDialog_ViewBinding(ShowLargeImageDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field if an id is missing
        // or has another view type, so the layout must contain all six views.
        target.imgLoopViewpager = Utils.findRequiredViewAsType(source, R.id.img_loop_viewpager, "field 'imgLoopViewpager'", AdViewPager.class);
        target.llQrcode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'llQrcode'", LinearLayout.class);
        target.llSavePic = Utils.findRequiredViewAsType(source, R.id.ll_save_pic, "field 'llSavePic'", LinearLayout.class);
        target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'llBottomBar'", LinearLayout.class);
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
        target.imgLoopIvBack = Utils.findRequiredViewAsType(source, R.id.img_loop_iv_back, "field 'imgLoopIvBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowLargeImageDialog target = this.target;
        // target is cleared before the fields, so a second unbind fails fast instead of touching a
        // released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's view fields are null until the layout is bound again.
        target.imgLoopViewpager = null;
        target.llQrcode = null;
        target.llSavePic = null;
        target.llBottomBar = null;
        target.tvPosition = null;
        target.imgLoopIvBack = null;
    }
}
