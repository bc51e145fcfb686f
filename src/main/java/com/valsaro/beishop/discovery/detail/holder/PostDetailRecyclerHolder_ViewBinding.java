/*
 * Binds the pull-to-refresh list field of PostDetailRecyclerHolder from a source view and clears
 * it again on unbind.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.beishop.discovery.R;

public class PostDetailRecyclerHolder_ViewBinding implements Unbinder {
  private PostDetailRecyclerHolder target;

  @UiThread
  public PostDetailRecyclerHolder_ViewBinding(PostDetailRecyclerHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if rv_detail is missing or has another type.
    target.mRvPullToRefresh = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'mRvPullToRefresh'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDetailRecyclerHolder target = this.target;
    // target is cleared before the field, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPullToRefresh = null;
  }
}
