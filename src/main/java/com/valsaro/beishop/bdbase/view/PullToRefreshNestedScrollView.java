package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.beishop.bdbase.R;

/**
 * Pull-to-refresh around a BdNestedScrollView: pulling starts at the top of the content and ends
 * at its bottom.
 */
public class PullToRefreshNestedScrollView extends PullToRefreshBase<BdNestedScrollView> {

    public PullToRefreshNestedScrollView(Context context) {
        super(context);
    }

    public PullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected BdNestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        BdNestedScrollView scrollView = new BdNestedScrollView(context, attrs);
        // A fixed id lets the scroll view save and restore its scroll position.
        scrollView.setId(R.id.nested_scrollview_id);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = getRefreshableView().getChildAt(0);
        return child != null && getRefreshableView().getScrollY() >= child.getHeight() - getHeight();
    }
}
