/*
 * Assigns a BrandEntranceHolder's twelve view fields from views found by resource id under a given
 * root, and sets them back to null on unbind. The constructor fills every field at once. unbind
 * clears the fields and drops the target, so each binding object can be unbound only once.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.home.R;

public class BrandEntranceHolder_ViewBinding implements Unbinder {
    /**
     * This is the holder whose fields are filled. unbind sets it to null, and that null is how a
     * second unbind is detected.
     */
    private BrandEntranceHolder target;

    /**
     * Each lookup is required. Utils.findRequiredViewAsType throws if source has no view with the
     * id, or if the view is not of the given class. Its message names the field, so a layout
     * lacking any of these views fails at construction rather than at first use.
     */
    @UiThread
    public BrandEntranceHolder_ViewBinding(BrandEntranceHolder target, View source) {
        this.target = target;

        // The logo must be a SelectableRoundedImageView in the layout, not just any ImageView, or
        // this cast check fails.
        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", SelectableRoundedImageView.class);
        target.mTvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvBrandName'", TextView.class);
        target.mIvTag = Utils.findRequiredViewAsType(source, R.id.iv_title_tag, "field 'mIvTag'", ImageView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mTvBrandSigningDesc = Utils.findRequiredViewAsType(source, R.id.tv_brand_signing_desc, "field 'mTvBrandSigningDesc'", TextView.class);
        target.mTvEntrance = Utils.findRequiredViewAsType(source, R.id.tv_entrance, "field 'mTvEntrance'", TextView.class);
        target.mLlBrand = Utils.findRequiredViewAsType(source, R.id.ll_brand, "field 'mLlBrand'", LinearLayout.class);
        target.mLlBrandPromotion = Utils.findRequiredViewAsType(source, R.id.ll_brand_promotion, "field 'mLlBrandPromotion'", LinearLayout.class);
        target.mIvBrandPromotion = Utils.findRequiredViewAsType(source, R.id.iv_brand_promotion, "field 'mIvBrandPromotion'", ImageView.class);
        target.mTvBrandPromotion = Utils.findRequiredViewAsType(source, R.id.tv_brand_promotion, "field 'mTvBrandPromotion'", TextView.class);
        target.mTvCatRank = Utils.findRequiredViewAsType(source, R.id.tv_cat_rank, "field 'mTvCatRank'", TextView.class);
        target.mRcyBrand = Utils.findRequiredViewAsType(source, R.id.rcy_brand, "field 'mRcyBrand'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the member is cleared, so the fields can still be
        // reached below. A second call sees null and throws.
        BrandEntranceHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the holder's references to the view tree it was bound to.
        target.mIvLogo = null;
        target.mTvBrandName = null;
        target.mIvTag = null;
        target.mTvDesc = null;
        target.mTvBrandSigningDesc = null;
        target.mTvEntrance = null;
        target.mLlBrand = null;
        target.mLlBrandPromotion = null;
        target.mIvBrandPromotion = null;
        target.mTvBrandPromotion = null;
        target.mTvCatRank = null;
        target.mRcyBrand = null;
    }
}
