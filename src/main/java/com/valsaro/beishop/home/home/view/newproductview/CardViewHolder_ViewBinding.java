package com.valsaro.beishop.home.home.view.newproductview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.view.VariableSizePriceTextView;
import com.valsaro.beishop.home.R;

/**
 * Assigns the card's view fields from the inflated np_item_product view; a missing id or wrong view
 * type fails at bind time.
 */
public class CardViewHolder_ViewBinding implements Unbinder {
  private CardViewHolder target;

  @UiThread
  public CardViewHolder_ViewBinding(CardViewHolder target, View source) {
    this.target = target;

    target.ivShopKeeperPromotion = Utils.findRequiredViewAsType(source, R.id.iv_shopkeeper_promotion, "field 'ivShopKeeperPromotion'", ImageView.class);
    target.llCommissionContainer = Utils.findRequiredViewAsType(source, R.id.ll_commission_container, "field 'llCommissionContainer'", LinearLayout.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'mVideoContainer'", ViewGroup.class);
    target.mContainerVideoOperate = Utils.findRequiredViewAsType(source, R.id.cl_container_video_operate, "field 'mContainerVideoOperate'", ViewGroup.class);
    target.tvProductTagOne = Utils.findRequiredViewAsType(source, R.id.tv_product_tag_one, "field 'tvProductTagOne'", TextView.class);
    target.tvProductTagTwo = Utils.findRequiredViewAsType(source, R.id.tv_product_tag_two, "field 'tvProductTagTwo'", TextView.class);
    target.tvBuyerPrice = Utils.findRequiredViewAsType(source, R.id.tv_buyer_price, "field 'tvBuyerPrice'", PriceTextView.class);
    target.tvPriceOri = Utils.findRequiredViewAsType(source, R.id.tv_price_ori, "field 'tvPriceOri'", PriceTextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", VariableSizePriceTextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.tvCommissionValue = Utils.findRequiredViewAsType(source, R.id.tv_commission_value, "field 'tvCommissionValue'", TextView.class);
    target.tvCommissionDesc = Utils.findRequiredViewAsType(source, R.id.tv_commission_desc, "field 'tvCommissionDesc'", TextView.class);
    target.ivVideoBtn = Utils.findRequiredViewAsType(source, R.id.iv_video_btn, "field 'ivVideoBtn'", ImageView.class);
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShopKeeperPromotion = null;
    target.llCommissionContainer = null;
    target.mIvImg = null;
    target.mVideoContainer = null;
    target.mContainerVideoOperate = null;
    target.tvProductTagOne = null;
    target.tvProductTagTwo = null;
    target.tvBuyerPrice = null;
    target.tvPriceOri = null;
    target.price = null;
    target.titleView = null;
    target.tvCommissionValue = null;
    target.tvCommissionDesc = null;
    target.ivVideoBtn = null;
    target.tvVideoDuration = null;
  }
}
