/*
 * Connects a TopicLabelHolder to its layout. The constructor finds the TopicLabelLayout in source
 * and stores it in the holder's field. unbind() sets it to null once; a second call throws
 * IllegalStateException.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.detail.widget.TopicLabelLayout;

public class TopicLabelHolder_ViewBinding implements Unbinder {
  private TopicLabelHolder target;

  @UiThread
  public TopicLabelHolder_ViewBinding(TopicLabelHolder target, View source) {
    this.target = target;

    // This is a required lookup: a missing id, or a view that is not a TopicLabelLayout, throws an
    // error that names the field.
    target.mLabelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'mLabelLayout'", TopicLabelLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicLabelHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabelLayout = null;
  }
}
