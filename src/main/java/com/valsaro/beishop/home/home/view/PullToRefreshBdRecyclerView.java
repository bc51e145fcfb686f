package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

/**
 * The shop's pull-to-refresh list: a vertical RecyclerView that refreshes when pulled down at its
 * top, declared in layouts by this name.
 */
public class PullToRefreshBdRecyclerView extends PullToRefreshRecyclerView {

    public PullToRefreshBdRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshBdRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
