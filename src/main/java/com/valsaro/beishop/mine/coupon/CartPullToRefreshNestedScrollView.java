/*
 * Wraps a vertical ScrollView in a pull-to-refresh container. Pulling down is allowed only when
 * the first RecyclerView directly inside the scroll view's content is at its top. Pulling up is
 * allowed only when the scroll view has reached the bottom of its content.
 */
package com.valsaro.beishop.mine.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.beishop.bdbase.R;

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
        // The scroll view gets a fixed id taken from the base module's resources.
        mScrollView = new ScrollView(context, attrs);
        mScrollView.setId(R.id.normal_scrollview_id);
        return mScrollView;
    }

    // 根据内容中第一个 RecyclerView 是否已滚动到顶部，判断能否下拉刷新
    @Override
    protected boolean isReadyForPullStart() {
        // The scroll view's single child is cast to a ViewGroup and only its direct children are
        // searched; if none of them is a RecyclerView, pulling down is never ready.
        ViewGroup child = (ViewGroup) mScrollView.getChildAt(0);
        int len = child.getChildCount();
        View view = null;
        for (int i = 0; i < len; i++) {
            view = child.getChildAt(i);
            if (view != null) {
                if (view instanceof RecyclerView) {
                    // 识别rv没有向上的滚动了
                    return !((RecyclerView) view).canScrollVertically(-1);
                }
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {

        View scrollViewChild = getRefreshableView().getChildAt(0);
        if (null != scrollViewChild) {
            // E.g. content 2000 px tall in an 800 px view counts as at its end once scrollY
            // reaches 1200.
            if (getRefreshableView().getScrollY() >= (scrollViewChild.getHeight() - getHeight())) {
                return true;
            }
        }
        return false;
    }

}
