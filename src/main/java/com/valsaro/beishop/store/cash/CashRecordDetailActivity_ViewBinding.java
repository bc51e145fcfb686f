/*
 * Binds CashRecordDetailActivity's RecyclerView and EmptyView fields to their views by id and
 * clears them on unbind.
 */
package com.valsaro.beishop.store.cash;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.store.R;

public class CashRecordDetailActivity_ViewBinding implements Unbinder {
  private CashRecordDetailActivity target;

  @UiThread
  public CashRecordDetailActivity_ViewBinding(CashRecordDetailActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashRecordDetailActivity_ViewBinding(CashRecordDetailActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_cash_detail, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashRecordDetailActivity target = this.target;
    // Unbind can run once; a repeat call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
