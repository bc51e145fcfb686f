/*
 * Binds the official and mine material toggles of the material tab's layout into its two fields,
 * and nulls them on `unbind`. Each lookup fails with an exception if the view is missing or not a
 * `TextView`. A second `unbind` call throws.
 */
package com.valsaro.beishop.home.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valsaro.beishop.home.R;

public class PdtMaterialFragment_ViewBinding implements Unbinder {
  private PdtMaterialFragment target;

  @UiThread
  public PdtMaterialFragment_ViewBinding(PdtMaterialFragment target, View source) {
    this.target = target;

    target.mTvOfficial = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_official_material, "field 'mTvOfficial'", TextView.class);
    target.mTvMy = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_my_material, "field 'mTvMy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdtMaterialFragment target = this.target;
    // `this.target` is nulled before the fields are cleared, so a repeated `unbind` throws here
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOfficial = null;
    target.mTvMy = null;
  }
}
