/*
 * Fills the four view fields of CommonMsgViewHolder from an inflated layout, and clears them again
 * on unbind. ButterKnife.bind in the holder's createView reaches this class. The constructor looks
 * up each view by id and casts it to the field's type, failing if a view is missing.
 */
package com.valsaro.beishop.bdbase.bdmessage.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.bdbase.R;

public class CommonMsgViewHolder_ViewBinding implements Unbinder {
  private CommonMsgViewHolder target;

  @UiThread
  public CommonMsgViewHolder_ViewBinding(CommonMsgViewHolder target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonMsgViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.ivLogo = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvBtn = null;
  }
}
