/*
 * Binds StoreInfoActivity's view fields to views in its layout by id, and sets them back to null
 * on unbind so the activity no longer refers to those views.
 */
package com.valsaro.beishop.store.info.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.store.R;

public class StoreInfoActivity_ViewBinding implements Unbinder {
    private StoreInfoActivity target;

    @UiThread
    public StoreInfoActivity_ViewBinding(StoreInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StoreInfoActivity_ViewBinding(StoreInfoActivity target, View source) {
        this.target = target;

        target.mHbTopbar = Utils.findRequiredViewAsType(source, R.id.hb_topbar, "field 'mHbTopbar'", HBTopbar.class);
        target.mContainerShopName = Utils.findRequiredView(source, R.id.rl_shop_name, "field 'mContainerShopName'");
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTvName'", TextView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_shop_desc, "field 'mTvDesc'", TextView.class);
        target.mContainerShopIntroduction = Utils.findRequiredView(source, R.id.rl_shop_intro, "field 'mContainerShopIntroduction'");
        target.mContainerShopAvatar = Utils.findRequiredView(source, R.id.rl_avatar, "field 'mContainerShopAvatar'");
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", SquareRoundedImageView.class);
        target.mContainerShopHostCard = Utils.findRequiredView(source, R.id.rl_shop_host_card, "field 'mContainerShopHostCard'");
        target.mIvCard = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvCard'", ImageView.class);
        target.mContainerShopBanner = Utils.findRequiredView(source, R.id.rl_shop_banner, "field 'mContainerShopBanner'");
        target.mIvShopBanner = Utils.findRequiredViewAsType(source, R.id.iv_shop_banner, "field 'mIvShopBanner'", ImageView.class);
        target.mRlStoreType = Utils.findRequiredView(source, R.id.rl_store_type, "field 'mRlStoreType'");
        target.mTvShopTypeDesc = Utils.findRequiredViewAsType(source, R.id.tv_shop_type_desc, "field 'mTvShopTypeDesc'", TextView.class);
        target.mTvShopPeriod = Utils.findRequiredViewAsType(source, R.id.tv_shop_period, "field 'mTvShopPeriod'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreInfoActivity target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHbTopbar = null;
        target.mContainerShopName = null;
        target.mTvName = null;
        target.mTvDesc = null;
        target.mContainerShopIntroduction = null;
        target.mContainerShopAvatar = null;
        target.mIvAvatar = null;
        target.mContainerShopHostCard = null;
        target.mIvCard = null;
        target.mContainerShopBanner = null;
        target.mIvShopBanner = null;
        target.mRlStoreType = null;
        target.mTvShopTypeDesc = null;
        target.mTvShopPeriod = null;
    }
}
