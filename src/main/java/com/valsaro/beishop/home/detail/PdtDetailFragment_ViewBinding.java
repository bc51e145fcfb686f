/*
 * Binds the views of the product detail fragment's layout into that fragment's fields and clears
 * them again. The constructor looks up each view under `source` by resource id, casts it where a
 * type is given, and writes it straight into a field of the target fragment. `unbind` nulls the
 * same fields in the same order. The target is held only between the constructor and the first
 * `unbind` call. A second `unbind` call throws, so callers must unbind exactly once per binding.
 */
package com.valsaro.beishop.home.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.bottom.BottomToolBar;
import com.valsaro.beishop.home.detail.view.PdtLiveEntranceView;

public class PdtDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`; a null value is how `unbind` detects that the
   * bindings were already cleared.
   */
  private PdtDetailFragment target;

  /**
   * Every lookup searches the single `source` hierarchy, so every id below must exist in that
   * layout. A missing id or a view of the wrong class makes ButterKnife throw with the quoted
   * field description, and any fields assigned before that point stay set.
   */
  @UiThread
  public PdtDetailFragment_ViewBinding(PdtDetailFragment target, View source) {
    this.target = target;

    target.mFlContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", ViewGroup.class);
    target.mRlContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mRecyclerViewDetail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerview_detail, "field 'mRecyclerViewDetail'", RecyclerView.class);
    target.mRecyclerEmpty = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rcv_empty, "field 'mRecyclerEmpty'", RecyclerView.class);
    // Plain `findRequiredView` does no cast, so this field receives the view as a generic `View`
    // whatever widget the layout uses.
    target.mContainerGoToCart = butterknife.internal.Utils.findRequiredView(source, R.id.container_go_to_cart, "field 'mContainerGoToCart'");
    target.mTvAddCartDesc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_add_cart_desc, "field 'mTvAddCartDesc'", TextView.class);
    target.mFlBottomContainerParent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fl_bottom_container_parent, "field 'mFlBottomContainerParent'", ViewGroup.class);
    target.mContainerBottomBtns = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.container_bottom_btns, "field 'mContainerBottomBtns'", ViewGroup.class);
    target.mLlRecommend = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'mLlRecommend'", LinearLayout.class);
    // The layout id here is `ll_bottom_container`, which does not follow the field's name.
    // Renaming either side needs this line kept in step.
    target.mContainerSellerBtns = butterknife.internal.Utils.findRequiredView(source, R.id.ll_bottom_container, "field 'mContainerSellerBtns'");
    target.mContainerCollection = butterknife.internal.Utils.findRequiredView(source, R.id.fl_collection, "field 'mContainerCollection'");
    target.mTvCollection = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'mTvCollection'", TextView.class);
    target.mContainerSellerKefu = butterknife.internal.Utils.findRequiredView(source, R.id.container_kefu_seller, "field 'mContainerSellerKefu'");
    target.mContainerAddToCart = butterknife.internal.Utils.findRequiredView(source, R.id.fl_cart_add, "field 'mContainerAddToCart'");
    target.mLlBuy = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_buy, "field 'mLlBuy'", LinearLayout.class);
    target.mTvBuy = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_buy, "field 'mTvBuy'", TextView.class);
    target.mTvBuyTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_buy_txt, "field 'mTvBuyTxt'", TextView.class);
    target.mLlSell = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_sell, "field 'mLlSell'", LinearLayout.class);
    target.mTvSell = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_sell, "field 'mTvSell'", TextView.class);
    target.mTvSellTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_sell_txt, "field 'mTvSellTxt'", TextView.class);
    target.mTvSellOut = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_sell_out, "field 'mTvSellOut'", TextView.class);
    target.mTvSellerShare = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_seller_share, "field 'mTvSellerShare'", TextView.class);
    target.mBuyingReminderSeller = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ly_buying_reminder_seller, "field 'mBuyingReminderSeller'", LinearLayout.class);
    target.tvReminderSerller = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_reminder_seller, "field 'tvReminderSerller'", TextView.class);
    target.mTvNotBegin = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_btn_not_begin, "field 'mTvNotBegin'", TextView.class);
    // The layout must declare this element as `BottomToolBar` (or a subclass), otherwise the typed
    // lookup fails.
    target.mNewBottomBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_bottom_bar, "field 'mNewBottomBar'", BottomToolBar.class);
    target.mllImageBackTop = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_back_top, "field 'mllImageBackTop'", LinearLayout.class);
    target.mIvFloatView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_float_view, "field 'mIvFloatView'", ImageView.class);
    // The layout must declare this element as `PdtLiveEntranceView`, or the typed lookup fails.
    target.mPdtLiveEntranceView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pdt_live_entrance_view, "field 'mPdtLiveEntranceView'", PdtLiveEntranceView.class);
    // `content_drawer` must be a `DrawerLayout` in the layout, because the field is typed to it.
    target.mDrawerLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content_drawer, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  /**
   * Releases the fragment's references to its views so the fragment does not keep a destroyed view
   * hierarchy alive.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and `this.target` is nulled before the fields are cleared. A
    // repeated call therefore hits the exception above instead of clearing twice.
    PdtDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is reset to null here. A field added to the
    // constructor must also be added to this list.
    target.mFlContainer = null;
    target.mRlContent = null;
    target.mRecyclerViewDetail = null;
    target.mRecyclerEmpty = null;
    target.mContainerGoToCart = null;
    target.mTvAddCartDesc = null;
    target.mFlBottomContainerParent = null;
    target.mContainerBottomBtns = null;
    target.mLlRecommend = null;
    target.mContainerSellerBtns = null;
    target.mContainerCollection = null;
    target.mTvCollection = null;
    target.mContainerSellerKefu = null;
    target.mContainerAddToCart = null;
    target.mLlBuy = null;
    target.mTvBuy = null;
    target.mTvBuyTxt = null;
    target.mLlSell = null;
    target.mTvSell = null;
    target.mTvSellTxt = null;
    target.mTvSellOut = null;
    target.mTvSellerShare = null;
    target.mBuyingReminderSeller = null;
    target.tvReminderSerller = null;
    target.mTvNotBegin = null;
    target.mNewBottomBar = null;
    target.mllImageBackTop = null;
    target.mIvFloatView = null;
    target.mPdtLiveEntranceView = null;
    target.mDrawerLayout = null;
  }
}
