/*
 * Assigns a free-trial item holder's title, image and apply views from its inflated item layout,
 * and clears them again on unbind. The holder's bind writes tvItemTitle and ivItemImg, so it needs
 * this constructor to have run first; tvApply is bound here but not written by that bind.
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

public class NewProductFreeTrialModule$FreeTrialViewHolder_ViewBinding implements Unbinder {
  private NewProductFreeTrialModule.FreeTrialViewHolder target;

  @UiThread
  public NewProductFreeTrialModule$FreeTrialViewHolder_ViewBinding(NewProductFreeTrialModule.FreeTrialViewHolder target,
      View source) {
    this.target = target;

    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tvItemTitle'", TextView.class);
    target.ivItemImg = Utils.findRequiredViewAsType(source, R.id.iv_item_img, "field 'ivItemImg'", ImageView.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductFreeTrialModule.FreeTrialViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemTitle = null;
    target.ivItemImg = null;
    target.tvApply = null;
  }
}
