/*
 * Wires each view field of a NewProductTodayViewHolder to its view in the item layout, looking
 * each one up by resource id under the given root, and sets those fields back to null on unbind.
 * The constructor is marked for the UI thread. Unbind works once: it nulls target, so a second
 * call finds it null and throws.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class NewProductTodayModule$NewProductTodayViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks these bindings as already
   * cleared.
   */
  private NewProductTodayModule.NewProductTodayViewHolder target;

  @UiThread
  public NewProductTodayModule$NewProductTodayViewHolder_ViewBinding(
      NewProductTodayModule.NewProductTodayViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view found has another type,
    // naming the quoted field in the message, so the item layout must contain every id below.
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    target.ivLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'ivLeftTop'", ImageView.class);
    target.tvProductDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'tvProductDesc'", TextView.class);
    target.tvProductSecondDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_second_desc, "field 'tvProductSecondDesc'", TextView.class);
    target.tvMoneySign = Utils.findRequiredViewAsType(source, R.id.tv_money_sign, "field 'tvMoneySign'", TextView.class);
    target.tvMoneyToday = Utils.findRequiredViewAsType(source, R.id.tv_money_today, "field 'tvMoneyToday'", TextView.class);
    target.tvEarn = Utils.findRequiredViewAsType(source, R.id.tv_earn, "field 'tvEarn'", TextView.class);
    target.tvMoneyEarn = Utils.findRequiredViewAsType(source, R.id.tv_money_earn, "field 'tvMoneyEarn'", TextView.class);
    target.ivSaleOut = Utils.findRequiredViewAsType(source, R.id.iv_sale_out, "field 'ivSaleOut'", ImageView.class);
    // viewDashLine and tvViewLine are declared as plain View, so these use findRequiredView, which
    // does no type check or cast.
    target.viewDashLine = Utils.findRequiredView(source, R.id.view_dash_line, "field 'viewDashLine'");
    target.tvMoneySignRight = Utils.findRequiredViewAsType(source, R.id.tv_money_sign_right, "field 'tvMoneySignRight'", TextView.class);
    target.tvMoneyOrigin = Utils.findRequiredViewAsType(source, R.id.tv_money_origin, "field 'tvMoneyOrigin'", TextView.class);
    target.tvViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'tvViewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductTodayModule.NewProductTodayViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind call hits the guard above.
    this.target = null;

    target.ivProduct = null;
    target.ivLeftTop = null;
    target.tvProductDesc = null;
    target.tvProductSecondDesc = null;
    target.tvMoneySign = null;
    target.tvMoneyToday = null;
    target.tvEarn = null;
    target.tvMoneyEarn = null;
    target.ivSaleOut = null;
    target.viewDashLine = null;
    target.tvMoneySignRight = null;
    target.tvMoneyOrigin = null;
    target.tvViewLine = null;
  }
}
