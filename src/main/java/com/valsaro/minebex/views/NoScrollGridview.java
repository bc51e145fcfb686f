/*
 * Expands a GridView to the full height of its content and gives up all touch scrolling, so an
 * outer container scrolls it. isMeasure is true between onMeasure and the next onLayout.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不可滚动、高度随内容展开的gridview
 */
public class NoScrollGridview extends GridView {

	public boolean isMeasure;
	
    public NoScrollGridview(Context context) {
		this(context, null);
	}

	public NoScrollGridview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NoScrollGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Move events are consumed here, so the grid never scrolls or drags.
            return true; //去掉了滑动效果
        }
        return super.dispatchTouchEvent(ev);
    }
	
	@Override
    protected void onLayout(boolean changeed, int l, int t, int r, int b) {
		isMeasure = false;
        super.onLayout(changeed, l, t, r, b);
    }
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right because MeasureSpec keeps the mode in its top two bits;
		// AT_MOST with this huge bound lets GridView measure every row.
		int maxh = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST); //高度不限，按内容展开
		isMeasure = true;
        super.onMeasure(widthMeasureSpec, maxh);
    }
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
