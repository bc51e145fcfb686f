/*
 * Ties the 13 view fields of a GoodProductAdapter.NonFineQualityProductViewHolder to the views
 * under a row's root, and frees them in unbind. The constructor fills each field by id with a
 * required, typed lookup. unbind checks that the binding is still live, drops the stored holder
 * and nulls each field.
 */
package com.valsaro.beishop.home.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.home.R;

public class GoodProductAdapter$NonFineQualityProductViewHolder_ViewBinding implements Unbinder {
  private GoodProductAdapter.NonFineQualityProductViewHolder target;

  @UiThread
  public GoodProductAdapter$NonFineQualityProductViewHolder_ViewBinding(
      GoodProductAdapter.NonFineQualityProductViewHolder target, View source) {
    this.target = target;

    // iv_product must be a SquareImageView here, unlike the ImageView lookup for the same id in
    // the fine-quality binding. A plain ImageView in this layout would throw.
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", SquareImageView.class);
    target.ivLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'ivLeftTop'", ImageView.class);
    target.tvLeftBottomTag = Utils.findRequiredViewAsType(source, R.id.tv_left_bottom_tag, "field 'tvLeftBottomTag'", TextView.class);
    target.tvSaleCount = Utils.findRequiredViewAsType(source, R.id.tv_sale_count, "field 'tvSaleCount'", TextView.class);
    target.tvProductDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'tvProductDesc'", TextView.class);
    target.tvProductTagOne = Utils.findRequiredViewAsType(source, R.id.tv_product_tag_one, "field 'tvProductTagOne'", TextView.class);
    target.tvProductTagTwo = Utils.findRequiredViewAsType(source, R.id.tv_product_tag_two, "field 'tvProductTagTwo'", TextView.class);
    target.tvMoneyNowTitle = Utils.findRequiredViewAsType(source, R.id.tv_money_now_title, "field 'tvMoneyNowTitle'", TextView.class);
    target.tvMoneySign = Utils.findRequiredViewAsType(source, R.id.tv_money_sign, "field 'tvMoneySign'", TextView.class);
    target.tvMoneyNow = Utils.findRequiredViewAsType(source, R.id.tv_money_now, "field 'tvMoneyNow'", TextView.class);
    target.ivSaleOut = Utils.findRequiredViewAsType(source, R.id.iv_sale_out, "field 'ivSaleOut'", ImageView.class);
    target.tvMoneyOrigin = Utils.findRequiredViewAsType(source, R.id.tv_money_origin, "field 'tvMoneyOrigin'", TextView.class);
    // The VipPriceCommissionView takes over the price display when the adapter uses its VIP price
    // branch.
    target.vipPriceCommissionView = Utils.findRequiredViewAsType(source, R.id.vip_price_commission_view, "field 'vipPriceCommissionView'", VipPriceCommissionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodProductAdapter.NonFineQualityProductViewHolder target = this.target;
    // Fails fast if an earlier unbind already cleared the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProduct = null;
    target.ivLeftTop = null;
    target.tvLeftBottomTag = null;
    target.tvSaleCount = null;
    target.tvProductDesc = null;
    target.tvProductTagOne = null;
    target.tvProductTagTwo = null;
    target.tvMoneyNowTitle = null;
    target.tvMoneySign = null;
    target.tvMoneyNow = null;
    target.ivSaleOut = null;
    target.tvMoneyOrigin = null;
    target.vipPriceCommissionView = null;
  }
}
