/*
 * Sets and clears the four view fields of PdtDetailAddressListDialog by id. The single-argument
 * constructor searches the dialog window's decor view, so the content must already be set. The
 * dialog itself binds against its inflated content view.
 */
package com.valsaro.beishop.home.detail.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.home.R;

public class PdtDetailAddressListDialog_ViewBinding implements Unbinder {
  private PdtDetailAddressListDialog target;

  @UiThread
  public PdtDetailAddressListDialog_ViewBinding(PdtDetailAddressListDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdtDetailAddressListDialog_ViewBinding(PdtDetailAddressListDialog target, View source) {
    this.target = target;

    target.mTvClose = Utils.findRequiredView(source, R.id.tv_close, "field 'mTvClose'");
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mViewAddAddress = Utils.findRequiredView(source, R.id.tv_add_address, "field 'mViewAddAddress'");
  }

  @CallSuper
  @Override
  public void unbind() {
    PdtDetailAddressListDialog target = this.target;
    // The target is nulled first, so a repeated unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvClose = null;
    target.mRvList = null;
    target.mEmptyView = null;
    target.mViewAddAddress = null;
  }
}
