/*
 * Connects a PostInfoHolder to its layout. The constructor looks up the subject and content
 * TextViews in source and stores them in the holder's fields. unbind() sets those fields back to
 * null. It may be called only once per binding.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.discovery.R;

public class PostInfoHolder_ViewBinding implements Unbinder {
  private PostInfoHolder target;

  @UiThread
  public PostInfoHolder_ViewBinding(PostInfoHolder target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing from source or the view is not a TextView. The
    // error names the field.
    target.mTvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mTvSubject'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostInfoHolder target = this.target;
    // A second unbind() fails here, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSubject = null;
    target.mTvContent = null;
  }
}
