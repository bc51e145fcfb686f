/*
 * ButterKnife binder that fills NewProductPreviewModule's six view fields by id from a root view
 * and clears them again on unbind.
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
import com.valsaro.beishop.home.home.view.newproductview.CardPageView;

public class NewProductPreviewModule_ViewBinding implements Unbinder {
  private NewProductPreviewModule target;

  @UiThread
  public NewProductPreviewModule_ViewBinding(NewProductPreviewModule target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has the wrong type; the quoted
    // string names the field in that error.
    target.rlTopBg = Utils.findRequiredViewAsType(source, R.id.rl_top_bg, "field 'rlTopBg'", ImageView.class);
    target.mViewMask = Utils.findRequiredView(source, R.id.view_mask, "field 'mViewMask'");
    target.cardPageView = Utils.findRequiredViewAsType(source, R.id.card_page_view, "field 'cardPageView'", CardPageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'ivHeadIcon'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductPreviewModule target = this.target;
    // Unbinding a second time throws instead of quietly doing nothing, because target was nulled
    // the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTopBg = null;
    target.mViewMask = null;
    target.cardPageView = null;
    target.tvTitle = null;
    target.ivHeadIcon = null;
    target.tvDesc = null;
  }
}
