/*
 * Connects CertificateHolder's image field to the R.id.image view of the bound layout and clears
 * it on unbind.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

/**
 * 图文描述 - 资质
 */
public class CertificateHolder_ViewBinding implements Unbinder {
  private CertificateHolder target;

  @UiThread
  public CertificateHolder_ViewBinding(CertificateHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks the id or the view is not an ImageView.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateHolder target = this.target;
    // Calling unbind a second time throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
