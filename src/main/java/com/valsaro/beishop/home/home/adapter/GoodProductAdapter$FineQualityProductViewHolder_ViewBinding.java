/*
 * Connects the 22 view fields of a GoodProductAdapter.FineQualityProductViewHolder to the views of
 * its row layout, and later releases them. The constructor stores the holder and fills each field
 * by id through ButterKnife's Utils. unbind takes the holder back, marks the binding as cleared
 * and nulls each field it set. GoodProductAdapter reads these fields on every bind of the card.
 */
package com.valsaro.beishop.home.home.adapter;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;

public class GoodProductAdapter$FineQualityProductViewHolder_ViewBinding implements Unbinder {
  private GoodProductAdapter.FineQualityProductViewHolder target;

  @UiThread
  public GoodProductAdapter$FineQualityProductViewHolder_ViewBinding(
      GoodProductAdapter.FineQualityProductViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws, and the error
    // names the field from the quoted text.
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    target.ivLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'ivLeftTop'", ImageView.class);
    target.ivSaleOut = Utils.findRequiredViewAsType(source, R.id.iv_sale_out, "field 'ivSaleOut'", ImageView.class);
    target.tvProductDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'tvProductDesc'", TextView.class);
    target.tvProductTagOne = Utils.findRequiredViewAsType(source, R.id.tv_product_tag_one, "field 'tvProductTagOne'", TextView.class);
    target.tvProductTagTwo = Utils.findRequiredViewAsType(source, R.id.tv_product_tag_two, "field 'tvProductTagTwo'", TextView.class);
    target.tvMoneyNowTitle = Utils.findRequiredViewAsType(source, R.id.tv_money_now_title, "field 'tvMoneyNowTitle'", TextView.class);
    target.tvMoneySign = Utils.findRequiredViewAsType(source, R.id.tv_money_sign, "field 'tvMoneySign'", TextView.class);
    target.tvMoneyNow = Utils.findRequiredViewAsType(source, R.id.tv_money_now, "field 'tvMoneyNow'", TextView.class);
    target.tvEarn = Utils.findRequiredViewAsType(source, R.id.tv_earn, "field 'tvEarn'", TextView.class);
    target.tvMoneyEarn = Utils.findRequiredViewAsType(source, R.id.tv_money_earn, "field 'tvMoneyEarn'", TextView.class);
    target.tvMoneyOrigin = Utils.findRequiredViewAsType(source, R.id.tv_money_origin, "field 'tvMoneyOrigin'", TextView.class);
    // tv_upload must be a CheckedTextView, because the adapter sets its checked state for the
    // shelf action.
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", CheckedTextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    // mTvReplenish is declared as a plain View, so it is fetched without a type check. The adapter
    // only changes its visibility and click listener.
    target.mTvReplenish = Utils.findRequiredView(source, R.id.tv_replenish, "field 'mTvReplenish'");
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'ivHeadIcon'", CircleImageView.class);
    target.tvEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_evaluate, "field 'tvEvaluate'", TextView.class);
    target.llEvaluate = Utils.findRequiredViewAsType(source, R.id.ll_evaluate, "field 'llEvaluate'", LinearLayout.class);
    // The field name differs from the id here: ivShopKeeper is filled from
    // iv_shop_keeper_promotion.
    target.ivShopKeeper = Utils.findRequiredViewAsType(source, R.id.iv_shop_keeper_promotion, "field 'ivShopKeeper'", ImageView.class);
    // tv_seller_price must be a VariableSizePriceTextView, whose setPrice the adapter calls in
    // seller mode.
    target.tvSellerPrice = Utils.findRequiredViewAsType(source, R.id.tv_seller_price, "field 'tvSellerPrice'", VariableSizePriceTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodProductAdapter.FineQualityProductViewHolder target = this.target;
    // Throws on a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProduct = null;
    target.ivLeftTop = null;
    target.ivSaleOut = null;
    target.tvProductDesc = null;
    target.tvProductTagOne = null;
    target.tvProductTagTwo = null;
    target.tvMoneyNowTitle = null;
    target.tvMoneySign = null;
    target.tvMoneyNow = null;
    target.tvEarn = null;
    target.tvMoneyEarn = null;
    target.tvMoneyOrigin = null;
    target.tvUpload = null;
    target.tvShare = null;
    target.tvBuy = null;
    target.mTvReplenish = null;
    target.ivArrow = null;
    target.ivHeadIcon = null;
    target.tvEvaluate = null;
    target.llEvaluate = null;
    target.ivShopKeeper = null;
    target.tvSellerPrice = null;
  }
}
