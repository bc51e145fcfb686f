/*
 * Finds each view that RatingEntranceHolder marks with BindView inside a source view and assigns
 * it to the matching field. unbind clears those fields so the holder no longer references the
 * views. The source view must already be inflated, since every lookup needs its id to be present.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CustomerRatingLabelLayout;

public class RatingEntranceHolder_ViewBinding implements Unbinder {
  private RatingEntranceHolder target;

  @UiThread
  public RatingEntranceHolder_ViewBinding(RatingEntranceHolder target, View source) {
    this.target = target;

    // mContainerHeader and mBtnCheckAllComment are fetched as plain View with no class check;
    // every other field must match its declared class or ButterKnife throws.
    target.mContainerHeader = Utils.findRequiredView(source, R.id.container_header, "field 'mContainerHeader'");
    target.mTvRateTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvRateTitle'", TextView.class);
    target.mTvTitleDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvTitleDesc'", TextView.class);
    target.mTvRatePercent = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'mTvRatePercent'", TextView.class);
    target.mContainerListAndBottom = Utils.findRequiredViewAsType(source, R.id.container_list_and_bottom, "field 'mContainerListAndBottom'", LinearLayout.class);
    target.mContainerRateList = Utils.findRequiredViewAsType(source, R.id.container_rating_list, "field 'mContainerRateList'", LinearLayout.class);
    target.mBtnCheckAllComment = Utils.findRequiredView(source, R.id.btn_check_all_comment, "field 'mBtnCheckAllComment'");
    target.mLabelLayout = Utils.findRequiredViewAsType(source, R.id.custom_tags_layout, "field 'mLabelLayout'", CustomerRatingLabelLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingEntranceHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eight fields set in the constructor are nulled here, in the same set as bound.
    target.mContainerHeader = null;
    target.mTvRateTitle = null;
    target.mTvTitleDesc = null;
    target.mTvRatePercent = null;
    target.mContainerListAndBottom = null;
    target.mContainerRateList = null;
    target.mBtnCheckAllComment = null;
    target.mLabelLayout = null;
  }
}
