/*
 * Assigns QualityReportHolder's title text and report list fields from views found by id in a
 * source view, and clears both fields on unbind.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class QualityReportHolder_ViewBinding implements Unbinder {
  private QualityReportHolder target;

  @UiThread
  public QualityReportHolder_ViewBinding(QualityReportHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given class; otherwise ButterKnife throws an
    // exception naming the field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRcyReport = Utils.findRequiredViewAsType(source, R.id.rcy_report, "field 'mRcyReport'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QualityReportHolder target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRcyReport = null;
  }
}
