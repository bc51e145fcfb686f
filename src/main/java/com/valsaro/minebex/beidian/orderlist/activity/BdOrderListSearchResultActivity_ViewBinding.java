/*
 * Finds the list and the empty view of BdOrderListSearchResultActivity by id under a source view,
 * assigns them to its fields, and clears them again in unbind.
 */
package com.valsaro.minebex.beidian.orderlist.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.views.EmptyView;

public class BdOrderListSearchResultActivity_ViewBinding implements Unbinder {
  private BdOrderListSearchResultActivity target;

  @UiThread
  public BdOrderListSearchResultActivity_ViewBinding(BdOrderListSearchResultActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BdOrderListSearchResultActivity_ViewBinding(BdOrderListSearchResultActivity target,
      View source) {
    this.target = target;

    target.mAutoLoadMoreListView = Utils.findRequiredViewAsType(source, R.id.order_list_lv, "field 'mAutoLoadMoreListView'", AutoLoadMoreListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.order_list_empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BdOrderListSearchResultActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutoLoadMoreListView = null;
    target.mEmptyView = null;
  }
}
