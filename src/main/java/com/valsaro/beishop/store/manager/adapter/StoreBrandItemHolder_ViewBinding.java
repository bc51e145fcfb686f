/*
 * Fills StoreBrandItemHolder's five view fields from the ids in source, and unbind sets them back
 * to null. Each lookup is required, so a missing view or a view of another type makes the
 * constructor throw, naming the field in the given string.
 */
package com.valsaro.beishop.store.manager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.store.R;

public class StoreBrandItemHolder_ViewBinding implements Unbinder {
  private StoreBrandItemHolder target;

  @UiThread
  public StoreBrandItemHolder_ViewBinding(StoreBrandItemHolder target, View source) {
    this.target = target;

    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'mIvLogo'", ImageView.class);
    target.mBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'mBrandName'", TextView.class);
    target.mTvStarLevel = Utils.findRequiredViewAsType(source, R.id.tv_brand_star_level, "field 'mTvStarLevel'", TextView.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreBrandItemHolder target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the check above fail on any later call, even though the fields
    // are nulled afterwards.
    this.target = null;

    target.mIvLogo = null;
    target.mBrandName = null;
    target.mTvStarLevel = null;
    target.mTvShare = null;
    target.mRecyclerView = null;
  }
}
