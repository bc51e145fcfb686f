/*
 * Looks up the five views of a seller product row inside the given root view and stores them into
 * the holder's fields, then clears those fields again on unbind. The constructor must run after
 * the row layout has been inflated, and unbind may be called only once for each binding.
 */
package com.valsaro.beishop.home.home.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.home.R;

public class BrandProductSellerAdapter$ProductViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private BrandProductSellerAdapter.ProductViewHolder target;

    @UiThread
    public BrandProductSellerAdapter$ProductViewHolder_ViewBinding(BrandProductSellerAdapter.ProductViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, and the quoted
        // field name appears in the message, so the layout and these fields must stay in step.
        target.sivPro = Utils.findRequiredViewAsType(source, R.id.siv_pro, "field 'sivPro'", SquareImageView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", PriceTextView.class);
        target.tvCommissionDesc = Utils.findRequiredViewAsType(source, R.id.tv_commission_desc, "field 'tvCommissionDesc'", TextView.class);
        target.tvCommissionValue = Utils.findRequiredViewAsType(source, R.id.tv_commission_value, "field 'tvCommissionValue'", TextView.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BrandProductSellerAdapter.ProductViewHolder target = this.target;
        // A second unbind throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sivPro = null;
        target.tvPrice = null;
        target.tvCommissionDesc = null;
        target.tvCommissionValue = null;
        target.llContainer = null;
    }
}
