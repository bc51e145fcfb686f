/*
 * Connects a TextHolder to its inflated view. The constructor looks up the tv_text TextView and
 * stores it in the holder's tvText field, and unbind sets that field back to null.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class TextHolder_ViewBinding implements Unbinder {
  private TextHolder target;

  @UiThread
  public TextHolder_ViewBinding(TextHolder target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextHolder target = this.target;
    // The target is cleared on the first unbind, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
