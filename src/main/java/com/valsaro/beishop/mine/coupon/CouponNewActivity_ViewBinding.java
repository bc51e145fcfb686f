/*
 * Binds CouponNewActivity's four view fields to views found under a root view and clears them
 * again on unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches the given source. Every lookup is required, so Butter Knife throws
 * when an id is missing or a typed lookup finds the wrong view class.
 */
package com.valsaro.beishop.mine.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.mine.R;

public class CouponNewActivity_ViewBinding implements Unbinder {
    private CouponNewActivity target;

    @UiThread
    public CouponNewActivity_ViewBinding(CouponNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponNewActivity_ViewBinding(CouponNewActivity target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvRightTitle = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'mTvRightTitle'", TextView.class);
        target.mIvBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'mIvBackIcon'", ImageView.class);
        target.mLlPublishBeiBiPacket = Utils.findRequiredView(source, R.id.ll_publish_bei_bi_packet, "field 'mLlPublishBeiBiPacket'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponNewActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each bound field so the activity no longer references those views.
        target.mTvTitle = null;
        target.mTvRightTitle = null;
        target.mIvBackIcon = null;
        target.mLlPublishBeiBiPacket = null;
    }
}
