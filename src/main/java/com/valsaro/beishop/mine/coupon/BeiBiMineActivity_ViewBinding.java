/*
 * Copies four views from the activity's view tree into its fields and clears them again on unbind.
 * The one-argument constructor uses the window's decor view as the source, so the content layout
 * must already be set.
 */
package com.valsaro.beishop.mine.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.mine.R;

public class BeiBiMineActivity_ViewBinding implements Unbinder {
  private BeiBiMineActivity target;

  @UiThread
  public BeiBiMineActivity_ViewBinding(BeiBiMineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeiBiMineActivity_ViewBinding(BeiBiMineActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails, with the quoted
    // field name in the message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRightTitle = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'mTvRightTitle'", TextView.class);
    target.mIvBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'mIvBackIcon'", ImageView.class);
    target.mLlPublishBeiBiPacket = Utils.findRequiredView(source, R.id.ll_publish_bei_bi_packet, "field 'mLlPublishBeiBiPacket'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BeiBiMineActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvRightTitle = null;
    target.mIvBackIcon = null;
    target.mLlPublishBeiBiPacket = null;
  }
}
