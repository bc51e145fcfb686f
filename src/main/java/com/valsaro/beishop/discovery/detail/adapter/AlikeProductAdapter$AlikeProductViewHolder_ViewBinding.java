/*
 * Wires the four view fields of a similar-product row holder to the views with matching ids inside
 * the row's layout, and clears them again on unbind. The constructor must run before the holder is
 * used, and unbind works once per binding instance.
 */
package com.valsaro.beishop.discovery.detail.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.discovery.R;

public class AlikeProductAdapter$AlikeProductViewHolder_ViewBinding implements Unbinder {
    private AlikeProductAdapter.AlikeProductViewHolder target;

    @UiThread
    public AlikeProductAdapter$AlikeProductViewHolder_ViewBinding(AlikeProductAdapter.AlikeProductViewHolder target,
            View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class, so a layout that drops one of these views fails when the holder is created, not
        // later at bind time.
        target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", SelectableRoundedImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", PriceTextView.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlikeProductAdapter.AlikeProductViewHolder target = this.target;
        // Clearing this.target before the fields means a second unbind call reaches this null
        // check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivProduct = null;
        target.tvName = null;
        target.tvPrice = null;
        target.llContainer = null;
    }
}
