/*
 * Binds CartCountDownText's @BindView fields to their views by id and clears them again. The
 * constructor looks up each id under the source view, casts it to TextView and stores it on the
 * target. unbind sets every field to null and allows only one call per binding.
 */
package com.valsaro.minebex.cart.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.corebusiness.R;

public class CartCountDownText_ViewBinding implements Unbinder {
  private CartCountDownText target;

  @UiThread
  public CartCountDownText_ViewBinding(CartCountDownText target) {
    // With a single argument, the countdown view is used as its own source, so ids are looked up
    // among its children.
    this(target, target);
  }

  @UiThread
  public CartCountDownText_ViewBinding(CartCountDownText target, View source) {
    this.target = target;

    // Each lookup is by id under source, with the field name passed along for reporting; the found
    // view is cast to TextView before it is assigned.
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_countdown_desc, "field 'mTvDesc'", TextView.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_countdown_day, "field 'mTvDay'", TextView.class);
    target.mTvDayDesc = Utils.findRequiredViewAsType(source, R.id.tv_countdown_day_desc, "field 'mTvDayDesc'", TextView.class);
    target.mTvHour = Utils.findRequiredViewAsType(source, R.id.tv_countdown_hour, "field 'mTvHour'", TextView.class);
    target.mTvHourDesc = Utils.findRequiredViewAsType(source, R.id.tv_countdown_hour_desc, "field 'mTvHourDesc'", TextView.class);
    target.mTvMinute = Utils.findRequiredViewAsType(source, R.id.tv_countdown_minute, "field 'mTvMinute'", TextView.class);
    target.mTvMinuteDesc = Utils.findRequiredViewAsType(source, R.id.tv_countdown_minute_desc, "field 'mTvMinuteDesc'", TextView.class);
    target.mTvSecond = Utils.findRequiredViewAsType(source, R.id.tv_countdown_second, "field 'mTvSecond'", TextView.class);
    target.mTvSecondDesc = Utils.findRequiredViewAsType(source, R.id.tv_countdown_second_desc, "field 'mTvSecondDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartCountDownText target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first leaves the binding holding no view, while the local copy is
    // used to clear the fields.
    this.target = null;

    target.mTvDesc = null;
    target.mTvDay = null;
    target.mTvDayDesc = null;
    target.mTvHour = null;
    target.mTvHourDesc = null;
    target.mTvMinute = null;
    target.mTvMinuteDesc = null;
    target.mTvSecond = null;
    target.mTvSecondDesc = null;
  }
}
