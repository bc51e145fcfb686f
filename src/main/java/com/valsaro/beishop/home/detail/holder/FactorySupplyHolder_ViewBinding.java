/*
 * Assigns FactorySupplyHolder's six view fields from views found by resource id under a root, and
 * nulls them on unbind. A second unbind throws.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.SelectableRoundedImageView;
import com.valsaro.beishop.home.R;

public class FactorySupplyHolder_ViewBinding implements Unbinder {
    private FactorySupplyHolder target;

    /**
     * Each lookup throws if the id is missing or the view is of another class, naming the field.
     */
    @UiThread
    public FactorySupplyHolder_ViewBinding(FactorySupplyHolder target, View source) {
        this.target = target;

        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", SelectableRoundedImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvEntrance = Utils.findRequiredViewAsType(source, R.id.tv_entrance, "field 'tvEntrance'", TextView.class);
        target.llFactory = Utils.findRequiredViewAsType(source, R.id.ll_factory, "field 'llFactory'", LinearLayout.class);
        target.rcyProduct = Utils.findRequiredViewAsType(source, R.id.rcy_product, "field 'rcyProduct'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local before being cleared, so the fields can still be nulled.
        // A cleared target means the binding was already unbound.
        FactorySupplyHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
        target.tvName = null;
        target.tvDesc = null;
        target.tvEntrance = null;
        target.llFactory = null;
        target.rcyProduct = null;
    }
}
