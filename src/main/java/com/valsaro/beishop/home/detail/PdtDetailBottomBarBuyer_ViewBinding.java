/*
 * Fills and clears the bound view fields of PdtDetailBottomBarBuyer. The constructor looks up each
 * id in the source view and assigns it to the matching field, and unbind sets every field back to
 * null. The required-view helpers throw when an id is missing or the view has another type, and
 * the quoted field name in the message tells which field failed.
 */
package com.valsaro.beishop.home.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.PdtBtnsBuyerRedPkgContainer;

/**
 * Holds the bar until unbind; a null target means the bindings were already cleared.
 */
public class PdtDetailBottomBarBuyer_ViewBinding implements Unbinder {
  private PdtDetailBottomBarBuyer target;

  /**
   * Must run on the UI thread and must complete before the bar's constructor goes on to touch any
   * view field.
   */
  @UiThread
  public PdtDetailBottomBarBuyer_ViewBinding(PdtDetailBottomBarBuyer target, View source) {
    this.target = target;

    // Fields typed as plain View use findRequiredView; the AsType lookups below also check the
    // view's class against the field type.
    target.mContainerBuyerBtns = Utils.findRequiredView(source, R.id.ll_bottom_container_buyer, "field 'mContainerBuyerBtns'");
    target.mFlCollectionBuyer = Utils.findRequiredView(source, R.id.fl_collection_buyer, "field 'mFlCollectionBuyer'");
    target.mTvCollectionBuyer = Utils.findRequiredViewAsType(source, R.id.tv_collection_buyer, "field 'mTvCollectionBuyer'", TextView.class);
    target.mContainerBuyerKefu = Utils.findRequiredView(source, R.id.container_kefu_buyer, "field 'mContainerBuyerKefu'");
    target.mLlBuyerAddCart = Utils.findRequiredViewAsType(source, R.id.ll_buyer_add_cart, "field 'mLlBuyerAddCart'", LinearLayout.class);
    target.mTvAddToCartBuyer = Utils.findRequiredViewAsType(source, R.id.button_cart_add_buyer, "field 'mTvAddToCartBuyer'", TextView.class);
    target.mTvBuyerAddCartTxt = Utils.findRequiredViewAsType(source, R.id.tv_buyer_add_cart_txt, "field 'mTvBuyerAddCartTxt'", TextView.class);
    target.mLlBuyer = Utils.findRequiredViewAsType(source, R.id.ll_buyer, "field 'mLlBuyer'", LinearLayout.class);
    target.mTvBuyerBuy = Utils.findRequiredViewAsType(source, R.id.button_buy_buyer, "field 'mTvBuyerBuy'", TextView.class);
    target.mTvBuyerTxt = Utils.findRequiredViewAsType(source, R.id.tv_buyer_txt, "field 'mTvBuyerTxt'", TextView.class);
    target.mTvBuyerSellOut = Utils.findRequiredViewAsType(source, R.id.tv_sell_out_buyer, "field 'mTvBuyerSellOut'", TextView.class);
    target.mTvBuyerNotBegin = Utils.findRequiredViewAsType(source, R.id.tv_btn_not_begin_buyer, "field 'mTvBuyerNotBegin'", TextView.class);
    target.mBuyingReminderBuyer = Utils.findRequiredViewAsType(source, R.id.ly_buying_reminder_buyer, "field 'mBuyingReminderBuyer'", LinearLayout.class);
    target.tvReminderBuyler = Utils.findRequiredViewAsType(source, R.id.tv_reminder_buyer, "field 'tvReminderBuyler'", TextView.class);
    target.mContainerShareBuyer = Utils.findRequiredView(source, R.id.container_share_buyer, "field 'mContainerShareBuyer'");
    target.mTvShareBuyer = Utils.findRequiredViewAsType(source, R.id.tv_share_buyer, "field 'mTvShareBuyer'", TextView.class);
    target.mContainerBuyerRedPkg = Utils.findRequiredViewAsType(source, R.id.container_buyer_red_pkg, "field 'mContainerBuyerRedPkg'", PdtBtnsBuyerRedPkgContainer.class);
  }

  /**
   * Subclasses that override this must call super. A second call throws because the target is
   * cleared first, and the bar must not be updated afterwards since its view fields are all null.
   */
  @Override
  @CallSuper
  public void unbind() {
    PdtDetailBottomBarBuyer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerBuyerBtns = null;
    target.mFlCollectionBuyer = null;
    target.mTvCollectionBuyer = null;
    target.mContainerBuyerKefu = null;
    target.mLlBuyerAddCart = null;
    target.mTvAddToCartBuyer = null;
    target.mTvBuyerAddCartTxt = null;
    target.mLlBuyer = null;
    target.mTvBuyerBuy = null;
    target.mTvBuyerTxt = null;
    target.mTvBuyerSellOut = null;
    target.mTvBuyerNotBegin = null;
    target.mBuyingReminderBuyer = null;
    target.tvReminderBuyler = null;
    target.mContainerShareBuyer = null;
    target.mTvShareBuyer = null;
    target.mContainerBuyerRedPkg = null;
  }
}
