/*
 * A ViewPager, built on ViewPagerAnalyzer, whose touch handling can be switched off. While
 * consumable is false, both intercept and touch handling return false, so the pager neither steals
 * nor handles gestures and pages cannot be swiped by hand. The default is true, which gives normal
 * pager behaviour.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;

/**
 * 可通过 setConsumable 关闭滑动处理的 ViewPager
 */
public class PdtDetailViewPager extends ViewPagerAnalyzer {

	private boolean consumable = true;

	public PdtDetailViewPager(Context context) {
		super(context);
	}

	public PdtDetailViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setConsumable(boolean consumable) {
		this.consumable = consumable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (consumable) {
			return super.onInterceptTouchEvent(event);
		}
		// Returning false leaves the event to the child views.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (consumable) {
			return super.onTouchEvent(event);
		}
		return false;
	}
}
