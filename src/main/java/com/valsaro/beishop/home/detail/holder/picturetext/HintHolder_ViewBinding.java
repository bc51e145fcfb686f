/*
 * Connects a HintHolder to its inflated view. The constructor looks up the rv_hint RecyclerView
 * and stores it in the holder's rvHint field, and unbind sets that field back to null.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class HintHolder_ViewBinding implements Unbinder {
  private HintHolder target;

  @UiThread
  public HintHolder_ViewBinding(HintHolder target, View source) {
    this.target = target;

    target.rvHint = Utils.findRequiredViewAsType(source, R.id.rv_hint, "field 'rvHint'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HintHolder target = this.target;
    // The target is cleared on the first unbind, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHint = null;
  }
}
