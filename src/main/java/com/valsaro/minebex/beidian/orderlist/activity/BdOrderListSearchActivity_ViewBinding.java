/*
 * Wires BdOrderListSearchActivity's annotated fields and click handlers to views found by id under
 * a source view, and undoes this in unbind. Clicks on search_go and delete_history go through
 * ButterKnife's debouncing listeners to doSearch and deleteHistory. Those two views are kept here
 * only so unbind can detach their listeners.
 */
package com.valsaro.minebex.beidian.orderlist.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.order.activity.HistoryLabelView;

public class BdOrderListSearchActivity_ViewBinding implements Unbinder {
  private BdOrderListSearchActivity target;

  private View searchGoView;

  private View deleteHistoryView;

  @UiThread
  public BdOrderListSearchActivity_ViewBinding(BdOrderListSearchActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BdOrderListSearchActivity_ViewBinding(final BdOrderListSearchActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail when an id is missing or has the wrong type. The description
    // string names the field or method in that error.
    target.mInput = Utils.findRequiredViewAsType(source, R.id.input_edittext, "field 'mInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_go, "field 'mSearchGo' and method 'doSearch'");
    target.mSearchGo = view;
    searchGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSearch(v);
      }
    });
    target.mLabels = Utils.findRequiredViewAsType(source, R.id.history_labels, "field 'mLabels'", HistoryLabelView.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    view = Utils.findRequiredView(source, R.id.delete_history, "method 'deleteHistory'");
    deleteHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteHistory(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BdOrderListSearchActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInput = null;
    target.mSearchGo = null;
    target.mLabels = null;
    target.container = null;

    searchGoView.setOnClickListener(null);
    searchGoView = null;
    deleteHistoryView.setOnClickListener(null);
    deleteHistoryView = null;
  }
}
