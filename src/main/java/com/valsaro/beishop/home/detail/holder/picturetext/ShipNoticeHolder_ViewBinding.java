/*
 * Connects a ShipNoticeHolder to its inflated view. The constructor finds the iv_title image, the
 * tv_title text and the tv_content ExpandableTextView by id and stores them in the holder's
 * fields. unbind sets all three back to null.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.pdtmoretextview.ExpandableTextView;

public class ShipNoticeHolder_ViewBinding implements Unbinder {
  private ShipNoticeHolder target;

  @UiThread
  public ShipNoticeHolder_ViewBinding(ShipNoticeHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is not found in the source view or the view is not of
    // the requested type. The field name string is used in that error message.
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", ExpandableTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipNoticeHolder target = this.target;
    // The target is cleared on the first unbind, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitle = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
