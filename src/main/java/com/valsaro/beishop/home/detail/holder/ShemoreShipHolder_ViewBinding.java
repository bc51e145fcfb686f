/*
 * Assigns ShemoreShipHolder's tag, icon, content and arrow fields from views found by id in a
 * source view, and nulls all four on unbind so the holder drops its view references.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class ShemoreShipHolder_ViewBinding implements Unbinder {
  private ShemoreShipHolder target;

  @UiThread
  public ShemoreShipHolder_ViewBinding(ShemoreShipHolder target, View source) {
    this.target = target;

    // Each view must exist under the named id with the given class; otherwise ButterKnife throws
    // an exception naming the field.
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShemoreShipHolder target = this.target;
    // Calling unbind a second time throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTag = null;
    target.ivIcon = null;
    target.tvContent = null;
    target.ivArrow = null;
  }
}
