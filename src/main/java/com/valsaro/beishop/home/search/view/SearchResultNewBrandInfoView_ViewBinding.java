/*
 * Wires the views of SearchResultNewBrandInfoView's inflated layout into that view's
 * package-visible fields, and clears them again. The constructors look up eleven views by resource
 * id under a source view and assign each one to a target field. Calling unbind() once nulls every
 * field and drops the target reference, so a later call throws.
 */
package com.valsaro.beishop.home.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.home.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SearchResultNewBrandInfoView_ViewBinding implements Unbinder {
    private SearchResultNewBrandInfoView target;

    @UiThread
    public SearchResultNewBrandInfoView_ViewBinding(SearchResultNewBrandInfoView target) {
        // With a single argument, the target view is also the root searched for ids, so its layout
        // must already be inflated and attached as its child.
        this(target, target);
    }

    @UiThread
    public SearchResultNewBrandInfoView_ViewBinding(SearchResultNewBrandInfoView target, View source) {
        this.target = target;

        // Lookup uses ButterKnife's required variant, so a missing id or a view of another class
        // fails right away with an exception naming the field.
        target.mLogoImgView = Utils.findRequiredViewAsType(source, R.id.iv_brand_img, "field 'mLogoImgView'", SquareRoundedImageView.class);
        target.mTitleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
        target.mTvBrandTitle = Utils.findRequiredViewAsType(source, R.id.tv_brand_title, "field 'mTvBrandTitle'", TextView.class);
        target.mIvTitleTag = Utils.findRequiredViewAsType(source, R.id.iv_title_tag, "field 'mIvTitleTag'", ImageView.class);
        target.mTvBrandSaleCount = Utils.findRequiredViewAsType(source, R.id.tv_brand_sale_count, "field 'mTvBrandSaleCount'", TextView.class);
        // The field is filled from the tv_coupon_tag id, not from an id matching its own name.
        target.mTvIconPromotion = Utils.findRequiredViewAsType(source, R.id.tv_coupon_tag, "field 'mTvIconPromotion'", TextView.class);
        target.mTvEnterBrand = Utils.findRequiredViewAsType(source, R.id.tv_enter_brand, "field 'mTvEnterBrand'", TextView.class);
        target.mContainerBanner = Utils.findRequiredView(source, R.id.container_banner, "field 'mContainerBanner'");
        target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.riv_banner, "field 'mIvBanner'", RoundedImageView.class);
        target.mTvBannerDesc = Utils.findRequiredViewAsType(source, R.id.tv_banner_desc, "field 'mTvBannerDesc'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_pdt, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultNewBrandInfoView target = this.target;
        // The null target marks bindings as already cleared, so a second unbind() fails instead of
        // passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields, so the instance cannot be unbound twice even
        // if clearing is interrupted.
        this.target = null;

        target.mLogoImgView = null;
        target.mTitleContainer = null;
        target.mTvBrandTitle = null;
        target.mIvTitleTag = null;
        target.mTvBrandSaleCount = null;
        target.mTvIconPromotion = null;
        target.mTvEnterBrand = null;
        target.mContainerBanner = null;
        target.mIvBanner = null;
        target.mTvBannerDesc = null;
        target.mRecyclerView = null;
    }
}
