/*
 * A GridView meant to sit inside a ScrollView: it always measures tall enough to show every row,
 * and it swallows move gestures so the outer container does all the scrolling.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * 正常的GridView如果嵌套在ScrollView中,高度就无法自由伸缩了，所以使用这种特殊的GridView，这实质上是一种投机取巧的方法
 */
public class UnLimitedGridView extends GridView {

    public UnLimitedGridView(Context context) {
        super(context);
    }

    public UnLimitedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnLimitedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 滑动事件直接消费，不交给GridView自身滚动
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Move events are reported as consumed and are never passed to super, so neither the
            // grid nor its children see drag movement. Down and up still pass through, so item
            // taps keep working.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size an AT_MOST spec can carry. With that bound, GridView measures every row and reports
        // the full content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
