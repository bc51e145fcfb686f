package com.valsaro.minebex.recommend.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.corebusiness.R;

/**
 * Assigns the holder's @BindView fields from the row view; a missing id or wrong view type fails
 * at bind time.
 */
public class RecommendViewHolder_ViewBinding implements Unbinder {
  private RecommendViewHolder target;

  @UiThread
  public RecommendViewHolder_ViewBinding(RecommendViewHolder target, View source) {
    this.target = target;

    target.leftBuyersCount = Utils.findRequiredViewAsType(source, R.id.left_buyers_count, "field 'leftBuyersCount'", TextView.class);
    target.leftFindSimilar = Utils.findRequiredViewAsType(source, R.id.left_find_similar, "field 'leftFindSimilar'", TextView.class);
    target.leftIconPromotions = Utils.findRequiredViewAsType(source, R.id.left_icon_promotions, "field 'leftIconPromotions'", LinearLayout.class);
    target.mSellCountLeft = Utils.findRequiredViewAsType(source, R.id.tv_sell_count_left, "field 'mSellCountLeft'", TextView.class);
    target.leftSoldAndSimilarPanel = Utils.findRequiredView(source, R.id.left_sold_and_similar_panel, "field 'leftSoldAndSimilarPanel'");
    target.rightBuyersCount = Utils.findRequiredViewAsType(source, R.id.right_buyers_count, "field 'rightBuyersCount'", TextView.class);
    target.rightFindSimilar = Utils.findRequiredViewAsType(source, R.id.right_find_similar, "field 'rightFindSimilar'", TextView.class);
    target.rightIconPromotions = Utils.findRequiredViewAsType(source, R.id.right_icon_promotions, "field 'rightIconPromotions'", LinearLayout.class);
    target.mSellCountRight = Utils.findRequiredViewAsType(source, R.id.tv_sell_count_right, "field 'mSellCountRight'", TextView.class);
    target.rightSoldAndSimilarPanel = Utils.findRequiredView(source, R.id.right_sold_and_similar_panel, "field 'rightSoldAndSimilarPanel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftBuyersCount = null;
    target.leftFindSimilar = null;
    target.leftIconPromotions = null;
    target.mSellCountLeft = null;
    target.leftSoldAndSimilarPanel = null;
    target.rightBuyersCount = null;
    target.rightFindSimilar = null;
    target.rightIconPromotions = null;
    target.mSellCountRight = null;
    target.rightSoldAndSimilarPanel = null;
  }
}
