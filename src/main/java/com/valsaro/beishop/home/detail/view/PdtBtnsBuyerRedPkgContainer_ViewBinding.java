/*
 * Sets and clears the fields of PdtBtnsBuyerRedPkgContainer by view id, as the ButterKnife
 * Unbinder contract requires. Each lookup goes through ButterKnife's required-view helpers, which
 * fail with the quoted field description when an id is missing. unbind nulls the same fields and
 * can run only once.
 */
package com.valsaro.beishop.home.detail.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class PdtBtnsBuyerRedPkgContainer_ViewBinding implements Unbinder {
    private PdtBtnsBuyerRedPkgContainer target;

    @UiThread
    public PdtBtnsBuyerRedPkgContainer_ViewBinding(PdtBtnsBuyerRedPkgContainer target) {
        // The container is a FrameLayout, so it can serve as its own lookup root. The container
        // itself binds with its inflated child as the source instead.
        this(target, target);
    }

    @UiThread
    public PdtBtnsBuyerRedPkgContainer_ViewBinding(PdtBtnsBuyerRedPkgContainer target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent, so each id listed here must exist in the
        // inflated layout.
        target.mFlCollectionRedpkg = Utils.findRequiredView(source, R.id.fl_collection_redpkg, "field 'mFlCollectionRedpkg'");
        target.mTvCollectionRedpkg = Utils.findRequiredViewAsType(source, R.id.tv_collection_redpkg, "field 'mTvCollectionRedpkg'", TextView.class);
        target.mContainerKefu = Utils.findRequiredView(source, R.id.container_kefu, "field 'mContainerKefu'");
        target.mContainerAddCart = Utils.findRequiredView(source, R.id.container_add_cart, "field 'mContainerAddCart'");
        target.mContainerBuyDirect = Utils.findRequiredView(source, R.id.container_buy_direct, "field 'mContainerBuyDirect'");
        target.mTvBuyDirectPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_direct_price, "field 'mTvBuyDirectPrice'", TextView.class);
        target.mTvBuyDirectDesc = Utils.findRequiredViewAsType(source, R.id.tv_buy_direct_desc, "field 'mTvBuyDirectDesc'", TextView.class);
        target.mContainerRedPkgPrice = Utils.findRequiredView(source, R.id.container_special_price, "field 'mContainerRedPkgPrice'");
        target.mTvSpecialPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_special_price, "field 'mTvSpecialPrice'", TextView.class);
        target.mTvSpecialPriceDesc = Utils.findRequiredViewAsType(source, R.id.tv_buy_special_desc, "field 'mTvSpecialPriceDesc'", TextView.class);
        target.mTvSellOut = Utils.findRequiredViewAsType(source, R.id.tv_sell_out_buyer, "field 'mTvSellOut'", TextView.class);
        target.mContainerRemind = Utils.findRequiredView(source, R.id.container_remind, "field 'mContainerRemind'");
        target.mTvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
        target.mTvNotBegin = Utils.findRequiredViewAsType(source, R.id.tv_btn_not_begin_buyer, "field 'mTvNotBegin'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PdtBtnsBuyerRedPkgContainer target = this.target;
        // The target is cleared before the fields, so a second unbind call fails here rather than
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlCollectionRedpkg = null;
        target.mTvCollectionRedpkg = null;
        target.mContainerKefu = null;
        target.mContainerAddCart = null;
        target.mContainerBuyDirect = null;
        target.mTvBuyDirectPrice = null;
        target.mTvBuyDirectDesc = null;
        target.mContainerRedPkgPrice = null;
        target.mTvSpecialPrice = null;
        target.mTvSpecialPriceDesc = null;
        target.mTvSellOut = null;
        target.mContainerRemind = null;
        target.mTvRemind = null;
        target.mTvNotBegin = null;
    }
}
