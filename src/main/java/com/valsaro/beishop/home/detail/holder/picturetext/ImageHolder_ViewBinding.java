/*
 * Connects an ImageHolder to its inflated view. The constructor looks up the image ImageView and
 * stores it in the holder's image field, and unbind sets that field back to null.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;

public class ImageHolder_ViewBinding implements Unbinder {
  private ImageHolder target;

  @UiThread
  public ImageHolder_ViewBinding(ImageHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageHolder target = this.target;
    // The target is cleared on the first unbind, so any later call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
