/*
 * Connects each `ProductHolder` view field to the view with the matching id under the source view,
 * and clears them again. The constructor assigns every field at once. `unbind` nulls the same
 * fields and the stored target, so a second call fails instead of silently doing nothing.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.mine.R;

/**
 * ProductHolder的ViewBinding
 *
 */

public class ProductHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null after `unbind`, which marks the bindings as cleared.
   */
  private ProductHolder target;

  @UiThread
  public ProductHolder_ViewBinding(ProductHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, and the quoted
    // field description appears in that error message. A layout without one of these ids therefore
    // fails when the holder is built, not later during `bind`.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field \'mIvImage\'", SquareImageView.class);
    target.mIvSaleOut = Utils.findRequiredViewAsType(source, R.id.iv_sale_out, "field \'mIvSaleOut\'", ImageView.class);
    target.mIvLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field \'mIvLeftTop\'", ImageView.class);
    target.mContainerImg = Utils.findRequiredViewAsType(source, R.id.container_img, "field \'mContainerImg\'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field \'mTvTitle\'", TextView.class);
    target.mTvTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field \'mTvTag1\'", TextView.class);
    target.mTvTag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field \'mTvTag2\'", TextView.class);
    target.mTvTimeOpen = Utils.findRequiredViewAsType(source, R.id.tv_time_open, "field \'mTvTimeOpen\'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field \'mTvPrice\'", PriceTextView.class);
    target.mTvBuyerOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_buyer_origin_price, "field \'mTvBuyerOriginPrice\'", TextView.class);
    target.mTvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field \'mTvBuy\'", CheckedTextView.class);
    target.mContainerPdtInfo = Utils.findRequiredViewAsType(source, R.id.container_pdt_info, "field \'mContainerPdtInfo\'", RelativeLayout.class);
    target.mTvRepurchase = Utils.findRequiredViewAsType(source, R.id.tv_repurchase, "field \'mTvRepurchase\'", TextView.class);
    target.mVipPriceCommissionView = Utils.findRequiredViewAsType(source, R.id.vip_price_commission_view, "field \'mVipPriceCommissionView\'", VipPriceCommissionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductHolder target = this.target;
    // Calling `unbind` twice throws here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the state is marked unbound even while the fields are being
    // reset.
    this.target = null;

    // Every field set in the constructor is nulled here, so the holder no longer references the
    // layout's views.
    target.mIvImage = null;
    target.mIvSaleOut = null;
    target.mIvLeftTop = null;
    target.mContainerImg = null;
    target.mTvTitle = null;
    target.mTvTag1 = null;
    target.mTvTag2 = null;
    target.mTvTimeOpen = null;
    target.mTvPrice = null;
    target.mTvBuyerOriginPrice = null;
    target.mTvBuy = null;
    target.mContainerPdtInfo = null;
    target.mTvRepurchase = null;
    target.mVipPriceCommissionView = null;
  }
}
