/*
 * Connects SecondKillView's six view fields to the views with matching ids under a source view,
 * and unbind sets those fields back to null; ButterKnife.bind(this, rootView) in SecondKillView
 * runs the two-argument constructor.
 */
package com.valsaro.beishop.home.home.view.professionview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.view.CountDownText;

public class SecondKillView_ViewBinding implements Unbinder {
  private SecondKillView target;

  @UiThread
  public SecondKillView_ViewBinding(SecondKillView target) {
    // Uses the view itself as the source to search.
    this(target, target);
  }

  @UiThread
  public SecondKillView_ViewBinding(SecondKillView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when no view has the id or it has another type; the quoted
    // field name goes into that error message.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIcon'", ImageView.class);
    target.mTvTimeDesc = Utils.findRequiredViewAsType(source, R.id.tv_time_desc, "field 'mTvTimeDesc'", TextView.class);
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'mTvCountDown'", CountDownText.class);
    target.mTvPreView = Utils.findRequiredViewAsType(source, R.id.tv_next_preview, "field 'mTvPreView'", TextView.class);
    target.mRvPdtList = Utils.findRequiredViewAsType(source, R.id.rv_item_list, "field 'mRvPdtList'", RecyclerView.class);
    target.mLlTimeArea = Utils.findRequiredViewAsType(source, R.id.ll_time_area, "field 'mLlTimeArea'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondKillView target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTvTimeDesc = null;
    target.mTvCountDown = null;
    target.mTvPreView = null;
    target.mRvPdtList = null;
    target.mLlTimeArea = null;
  }
}
