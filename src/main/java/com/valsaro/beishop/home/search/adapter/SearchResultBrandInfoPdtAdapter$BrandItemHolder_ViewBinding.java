/*
 * Binds the five views of SearchResultBrandInfoPdtAdapter.BrandItemHolder from its item layout by
 * id, and clears them again on unbind. The adapter's holder reaches it through ButterKnife.bind.
 */
package com.valsaro.beishop.home.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.SquareRoundedImageView;
import com.valsaro.beishop.home.R;

public class SearchResultBrandInfoPdtAdapter$BrandItemHolder_ViewBinding implements Unbinder {
    private SearchResultBrandInfoPdtAdapter.BrandItemHolder target;

    @UiThread
    public SearchResultBrandInfoPdtAdapter$BrandItemHolder_ViewBinding(SearchResultBrandInfoPdtAdapter.BrandItemHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is absent or has another
        // type, so a layout missing any of these views fails at bind time.
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.home_brand_item_iv_img, "field 'ivImg'", SquareRoundedImageView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.containerCommission = Utils.findRequiredView(source, R.id.container_commission, "field 'containerCommission'");
        target.tvCommissionDesc = Utils.findRequiredViewAsType(source, R.id.tv_commission_desc, "field 'tvCommissionDesc'", TextView.class);
        target.tvCommissionValue = Utils.findRequiredViewAsType(source, R.id.tv_commission_value, "field 'tvCommissionValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultBrandInfoPdtAdapter.BrandItemHolder target = this.target;
        // A second unbind throws. The target is cleared here so that the binding keeps no
        // reference to the holder afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.tvPrice = null;
        target.containerCommission = null;
        target.tvCommissionDesc = null;
        target.tvCommissionValue = null;
    }
}
