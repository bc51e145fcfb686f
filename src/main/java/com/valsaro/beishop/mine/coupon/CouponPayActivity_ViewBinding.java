/*
 * Looks up the three views CouponPayActivity needs by ID, either from its window's decor view or
 * from a given root, and assigns them to its fields. Each lookup is required and type-checked, so
 * a missing or wrongly typed view fails at binding time. unbind clears the fields and the stored
 * target.
 */
package com.valsaro.beishop.mine.coupon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.mine.R;

public class CouponPayActivity_ViewBinding implements Unbinder {
  private CouponPayActivity mTarget;

  @UiThread
  public CouponPayActivity_ViewBinding(CouponPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponPayActivity_ViewBinding(CouponPayActivity target, View source) {
    this.mTarget = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecycler'", RecyclerView.class);
    target.mTvNoUseCoupon = Utils.findRequiredViewAsType(source, R.id.tv_no_use_coupon, "field 'mTvNoUseCoupon'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponPayActivity target = this.mTarget;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.mRecycler = null;
    target.mTvNoUseCoupon = null;
    target.mEmptyView = null;
  }
}
