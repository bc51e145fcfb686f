/*
 * Connects a SubTitleHolder to its inflated view. The constructor looks up the tv_subtitle
 * TextView and stores it in the holder's tvTitle field, and unbind sets that field back to null.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class SubTitleHolder_ViewBinding implements Unbinder {
  private SubTitleHolder target;

  @UiThread
  public SubTitleHolder_ViewBinding(SubTitleHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubTitleHolder target = this.target;
    // The target is cleared on the first unbind, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
