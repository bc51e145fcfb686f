/*
 * Connects a BrandProductBuyerAdapter ProductViewHolder to its layout. The constructor looks up
 * five required views by id in the source view and stores each in the matching holder field, and
 * unbind sets them all back to null.
 */
package com.valsaro.beishop.home.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.home.R;

public class BrandProductBuyerAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private BrandProductBuyerAdapter.ProductViewHolder target;

  @UiThread
  public BrandProductBuyerAdapter$ProductViewHolder_ViewBinding(
      BrandProductBuyerAdapter.ProductViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class; the field name string
    // appears in the error if the view is missing or of another type.
    target.sivPro = Utils.findRequiredViewAsType(source, R.id.siv_pro, "field 'sivPro'", SquareImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", PriceTextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvPriceTip = Utils.findRequiredViewAsType(source, R.id.tv_price_tip, "field 'tvPriceTip'", TextView.class);
    target.ivShopKeeperTag = Utils.findRequiredViewAsType(source, R.id.iv_shop_keeper_tag, "field 'ivShopKeeperTag'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BrandProductBuyerAdapter.ProductViewHolder target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sivPro = null;
    target.tvPrice = null;
    target.llContainer = null;
    target.tvPriceTip = null;
    target.ivShopKeeperTag = null;
  }
}
