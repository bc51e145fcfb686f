/*
 * A ViewPager whose height can be stretched between a minimum (suggestedHeight) and a maximum
 * (maxHeight) through calls to pull and push, and which animates back to the minimum after a
 * fling. Every touch goes through a gesture detector. A mostly vertical scroll lets the parent
 * intercept, and a mostly horizontal one blocks it so the pager keeps the swipe. Both bounds start
 * at 0 and must be set before pull, push or reset are used.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.utils.LogUtils;

/**
 * Viewpager 高度可在最低尺寸和最大尺寸之间延伸和收缩，快速滑动后回到最低尺寸<br/>
 */
public class ParallaxViewPager extends ViewPager {
    /**
     * Upper limit for pull; it is 0 until setMaxHeight is called.
     */
    private int maxHeight;
    /**
     * Lower limit for push and the target of reset; it is 0 until setSuggestedHeight is called.
     */
    private int suggestedHeight;

    private GestureDetector gestureDetector;

    public ParallaxViewPager(Context context) {
        super(context);
        initGestureDetector();
    }

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Vertical-dominant movement goes to the parent and horizontal movement to this
                // pager; returning false lets ViewPager still process the event.
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    LogUtils.d("ray","requestDisallowInterceptTouchEvent:false");
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    LogUtils.d("ray","requestDisallowInterceptTouchEvent:true");
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Any fling, in any direction, starts the shrink back to suggestedHeight.
                reset();
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is fed to the detector first, so the scroll and fling callbacks see the
        // whole gesture.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        // With no pages added, touches are not consumed and fall through to the views below.
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }
        return super.onTouchEvent(ev);
    }


    /***
     * 设置最低尺寸
     */
    public void setSuggestedHeight(int suggestedHeight) {
        this.suggestedHeight = suggestedHeight;
    }

    /***
     * 设置最大尺寸
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * 使view变大
     *
     * @param y y分量，>0
     */
    public void pull(int y) {
        // Grows only while below maxHeight and only if the result exceeds suggestedHeight, capped
        // at maxHeight: height 300, max 400 and y 150 give min(450, 400) = 400.
        if (getHeight() < maxHeight && getHeight() + y > suggestedHeight) {
            getLayoutParams().height = Math.min(getHeight() + y, maxHeight);
            // Skips a duplicate request when a layout pass is already pending.
            if (!isLayoutRequested()) {
                requestLayout();
            }
        }
    }

    /**
     * 使view变小
     *
     * @param y y分量，>0
     */
    public boolean push(int y) {
        // Returns true when it shrank: height 400, minimum 300 and y 150 give max(250, 300) = 300;
        // it returns false at or below the minimum.
        if (getHeight() > suggestedHeight && getHeight() - y < maxHeight) {
            getLayoutParams().height = Math.max(getHeight() - y, suggestedHeight);
            if (!isLayoutRequested()) {
                requestLayout();
            }
            return true;
        }
        return false;
    }

    /**
     * 回到指定高度
     */
    public void reset() {
        // At or below the minimum there is nothing to animate.
        if (getHeight() <= suggestedHeight) {
            return;
        }
        // The start height is captured now, so the 300 ms animation runs from the current height
        // down to suggestedHeight.
        HeightAnimation anim = new HeightAnimation(this, suggestedHeight);
        anim.setDuration(300);
        startAnimation(anim);
    }

    private class HeightAnimation extends Animation {
        View view;
        int targetHeight;
        int startHeight;
        int delta;

        protected HeightAnimation(View v, int targetHeight) {
            this.view = v;
            this.targetHeight = targetHeight;
            startHeight = view.getHeight();
            delta = this.targetHeight - startHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Height moves linearly in interpolatedTime from start to target: start 500 and target
            // 300 give delta -200, and at time 0.5 the height is 300 + 200*0.5 = 400. Writing the
            // layout params on each frame really resizes the pager rather than scaling its
            // drawing.
            int nextHeight = (int) (targetHeight - delta * (1 - interpolatedTime));
            view.getLayoutParams().height = nextHeight;
            view.requestLayout();
        }
    }
}
