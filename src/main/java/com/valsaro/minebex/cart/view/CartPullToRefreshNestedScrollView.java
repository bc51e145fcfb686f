/*
 * Adapts the pull-to-refresh base to a vertical ScrollView holding a RecyclerView. A pull from the
 * start is allowed only when the first RecyclerView inside the scroll view's first child is at its
 * top. A pull from the end is allowed once the scroll view has scrolled to the bottom of its
 * child.
 */
package com.valsaro.minebex.cart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class CartPullToRefreshNestedScrollView extends PullToRefreshBase<ScrollView> {
    private ScrollView mScrollView;

    public CartPullToRefreshNestedScrollView(Context context) {
        super(context);
    }

    public CartPullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // Kept in mScrollView so isReadyForPullStart can read the same instance the base class
        // shows.
        mScrollView = new ScrollView(context, attrs);
        return mScrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // The scroll view's first child is cast to a ViewGroup. Its children are scanned in order,
        // and the first RecyclerView found decides the result.
        ViewGroup viewGroup = (ViewGroup) mScrollView.getChildAt(0);
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view != null) {
                if (view instanceof RecyclerView) {
                    // canScrollVertically(-1) is false only when the list cannot scroll further
                    // up, meaning it is at its top.
                    return !((RecyclerView) view).canScrollVertically(-1);
                }
            }
        }
        // Without a RecyclerView, a pull from the start never triggers.
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = getRefreshableView().getChildAt(0);
        if (null != scrollViewChild) {
            // For example, with a child 2000px tall in an 800px view, a pull from the end becomes
            // ready once scrollY reaches 1200.
            return getRefreshableView().getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }
}
