/*
 * Binds the five views LivePdtListDialog uses, found by id inside a source view, onto the dialog's
 * package-visible fields, and clears them again in unbind.
 */
package com.valsaro.beidian.bdlive.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beidian.bdlive.R;

public class LivePdtListDialog_ViewBinding implements Unbinder {
    private LivePdtListDialog target;

    @UiThread
    public LivePdtListDialog_ViewBinding(LivePdtListDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LivePdtListDialog_ViewBinding(LivePdtListDialog target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or its view has
        // another type, so a layout that drops one of these ids fails when the dialog is
        // constructed.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        target.mPullToRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_pdt_list, "field 'mPullToRecyclerView'", PullToRefreshRecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        target.mFlPdtListContainer = Utils.findRequiredViewAsType(source, R.id.fl_pdt_list_container, "field 'mFlPdtListContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LivePdtListDialog target = this.target;
        // A second unbind throws; after the first, dialog methods that use these views, such as
        // show, would throw NullPointerException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mIvClose = null;
        target.mPullToRecyclerView = null;
        target.mEmptyView = null;
        target.mFlPdtListContainer = null;
    }
}
