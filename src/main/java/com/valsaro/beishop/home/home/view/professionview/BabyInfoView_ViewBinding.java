/*
 * Binds the six annotated view fields of BabyInfoView to views found by id in a source view, and
 * sets those fields back to null on unbind.
 */
package com.valsaro.beishop.home.home.view.professionview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class BabyInfoView_ViewBinding implements Unbinder {
  private BabyInfoView target;

  @UiThread
  public BabyInfoView_ViewBinding(BabyInfoView target) {
    // The view itself is the source, so its own children are searched.
    this(target, target);
  }

  @UiThread
  public BabyInfoView_ViewBinding(BabyInfoView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails at once, and the error
    // message names the quoted field.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTitleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTitleTag = Utils.findRequiredViewAsType(source, R.id.tv_title_tag, "field 'mTvTitleTag'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'mTvBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyInfoView target = this.target;
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTitleContainer = null;
    target.mTvTitle = null;
    target.mTvTitleTag = null;
    target.mTvDesc = null;
    target.mTvBtn = null;
  }
}
