/*
 * Generated-style ButterKnife binding for SearchResultOldBrandInfoView: the constructors look up
 * six views by id under a source view and assign them to the target's fields, and unbind() nulls
 * them once.
 */
package com.valsaro.beishop.home.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.home.R;

public class SearchResultOldBrandInfoView_ViewBinding implements Unbinder {
    private SearchResultOldBrandInfoView target;

    @UiThread
    public SearchResultOldBrandInfoView_ViewBinding(SearchResultOldBrandInfoView target) {
        // Using the target as its own root means its layout must already contain these ids when
        // this runs.
        this(target, target);
    }

    @UiThread
    public SearchResultOldBrandInfoView_ViewBinding(SearchResultOldBrandInfoView target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class makes the required lookup throw, naming the
        // field in the message.
        target.mLogoImgView = Utils.findRequiredViewAsType(source, R.id.iv_brand_img, "field 'mLogoImgView'", SquareRoundedImageView.class);
        target.mTitleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
        target.mTvBrandTitle = Utils.findRequiredViewAsType(source, R.id.tv_brand_title, "field 'mTvBrandTitle'", TextView.class);
        target.mIvTitleTag = Utils.findRequiredViewAsType(source, R.id.iv_title_tag, "field 'mIvTitleTag'", ImageView.class);
        target.mTvBrandSaleCount = Utils.findRequiredViewAsType(source, R.id.tv_brand_sale_count, "field 'mTvBrandSaleCount'", TextView.class);
        target.mTvEnterBrand = Utils.findRequiredViewAsType(source, R.id.tv_enter_brand, "field 'mTvEnterBrand'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultOldBrandInfoView target = this.target;
        // A second unbind() finds the target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are nulled, so the binding no longer holds
        // the view.
        this.target = null;

        target.mLogoImgView = null;
        target.mTitleContainer = null;
        target.mTvBrandTitle = null;
        target.mIvTitleTag = null;
        target.mTvBrandSaleCount = null;
        target.mTvEnterBrand = null;
    }
}
