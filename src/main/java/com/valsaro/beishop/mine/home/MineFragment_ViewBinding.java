/*
 * Binds four MineFragment view fields from a source view and clears them again on unbind. Each
 * lookup is required, so a missing id or a view of the wrong class fails during construction with
 * the field name in the message. The top bar mask is bound as a plain View, and the other three
 * are checked against their classes.
 */
package com.valsaro.beishop.mine.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.beishop.bdbase.view.BdBackToTopButton;
import com.valsaro.beishop.mine.R;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        target.mTopBarMask = Utils.findRequiredView(source, R.id.v_topbar_mask, "field 'mTopBarMask'");
        target.mTopBarMaskBg = Utils.findRequiredViewAsType(source, R.id.iv_topbar_mask, "field 'mTopBarMaskBg'", ImageView.class);
        target.mHBTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mHBTopbar'", HBTopbar.class);
        target.mBackTopBtn = Utils.findRequiredViewAsType(source, R.id.back_top_btn, "field 'mBackTopBtn'", BdBackToTopButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // unbind works only once; a second call throws because the target has already been set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBarMask = null;
        target.mTopBarMaskBg = null;
        target.mHBTopbar = null;
        target.mBackTopBtn = null;
    }
}
