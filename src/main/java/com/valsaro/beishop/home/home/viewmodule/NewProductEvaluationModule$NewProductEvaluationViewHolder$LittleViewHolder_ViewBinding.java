/*
 * Looks up the single picture view in a small picture row's layout and stores it on the holder,
 * then clears it on unbind so the holder no longer refers to the view.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class NewProductEvaluationModule$NewProductEvaluationViewHolder$LittleViewHolder_ViewBinding implements Unbinder {
  private NewProductEvaluationModule.NewProductEvaluationViewHolder.LittleViewHolder target;

  @UiThread
  public NewProductEvaluationModule$NewProductEvaluationViewHolder$LittleViewHolder_ViewBinding(NewProductEvaluationModule.NewProductEvaluationViewHolder.LittleViewHolder target,
      View source) {
    this.target = target;

    target.ivItem = Utils.findRequiredViewAsType(source, R.id.iv_item_img, "field 'ivItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductEvaluationModule.NewProductEvaluationViewHolder.LittleViewHolder target = this.target;
    // Target is read and nulled before the field is cleared, so a second unbind on the same
    // binding throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItem = null;
  }
}
