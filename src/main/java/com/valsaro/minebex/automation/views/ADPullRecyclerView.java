/*
 * Pull-to-refresh RecyclerView whose refreshable child is an ADRecyclerView, so adapters set on
 * that child get its per-item binding hook.
 */
package com.valsaro.minebex.automation.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.automation.R;

public class ADPullRecyclerView extends PullToRefreshRecyclerView {
    public ADPullRecyclerView(Context context) {
        super(context);
    }

    public ADPullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADPullRecyclerView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    /**
     * Builds the inner ADRecyclerView and gives it the fixed id R.id.recyclerview, so the child
     * can be found by that id inside this wrapper.
     */
    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        ADRecyclerView recyclerView = new ADRecyclerView(context, attrs);
        recyclerView.setId(R.id.recyclerview);
        return recyclerView;
    }
}
