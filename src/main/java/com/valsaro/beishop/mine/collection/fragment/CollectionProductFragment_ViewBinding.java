/*
 * Fills the fragment's six view fields by looking each one up by id in the inflated layout and
 * checking its expected type, with the field name used in the error for a missing view. unbind
 * nulls those fields and drops the target.
 */
package com.valsaro.beishop.mine.collection.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.mine.R;

public class CollectionProductFragment_ViewBinding implements Unbinder {
    private CollectionProductFragment target;

    @UiThread
    public CollectionProductFragment_ViewBinding(CollectionProductFragment target, View source) {
        this.target = target;

        target.mPullToRefreshRecyclerview = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_recyclerview, "field 'mPullToRefreshRecyclerview'", PullToRefreshRecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        target.mRvSort = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'mRvSort'", RecyclerView.class);
        // These two fields are declared as plain View, so no type check is needed.
        target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
        target.mLlProductContainer = Utils.findRequiredView(source, R.id.rl_product_container, "field 'mLlProductContainer'");
        target.mBackTop = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'mBackTop'", BackToTopButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionProductFragment target = this.target;
        // A second unbind throws, since the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped first, so any later unbind call fails the check above.
        this.target = null;

        target.mPullToRefreshRecyclerview = null;
        target.mEmptyView = null;
        target.mRvSort = null;
        target.mViewLine = null;
        target.mLlProductContainer = null;
        target.mBackTop = null;
    }
}
