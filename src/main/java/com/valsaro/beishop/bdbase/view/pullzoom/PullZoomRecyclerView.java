/*
 * Binds the pull-zoom refresh behaviour to a RecyclerView built from this view's attributes. A
 * pull is allowed only when the list is empty or shows its first item at the top.
 */
package com.valsaro.beishop.bdbase.view.pullzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.bdbase.R;

/**
 * 带有缩放headerview 的recyclerview
 */

public class PullZoomRecyclerView extends PullZoomRefreshBase<RecyclerView> {

    public PullZoomRecyclerView(Context context) {
        super(context);
    }

    public PullZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The attrs are passed to the RecyclerView, so XML attributes configure the list itself.
     */
    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
       RecyclerView view = new RecyclerView(context, attrs);
        view.setId(R.id.recyclerview);
        return view;
    }

    /**
     * A missing or empty adapter always allows a pull. Otherwise the first child must be adapter
     * position 0, and its top must not lie above the list's top.
     */
    @Override
    protected boolean isReadyForPullStart() {

        RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        if (null == adapter || adapter.getItemCount() == 0){
            return true;
        }
        View childAt = mRefreshableView.getChildAt(0);
        if (mRefreshableView.getChildPosition(childAt) == 0) {
            return(childAt.getTop() < mRefreshableView.getTop()) ? false: true;
        }
        return false;
    }
}
