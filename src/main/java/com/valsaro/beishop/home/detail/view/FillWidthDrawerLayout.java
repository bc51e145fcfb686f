/*
 * A DrawerLayout subclass. On construction it uses reflection to set the parent's minimum drawer
 * margin to zero, so a drawer can span the full width. While the right-hand drawer is open, it
 * takes over a gesture only once the finger has moved past the touch slop mostly sideways, and
 * leaves other gestures to the children. In every other state it defers to DrawerLayout, and it
 * consumes every touch event it handles.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valsaro.minebex.utils.LogUtils;

import java.lang.reflect.Field;

/**
 * 从右侧滑出的Drawerlayout
 */
public class FillWidthDrawerLayout extends DrawerLayout {

    private static final String TAG = "FillWidthDrawerLayout";
    private static final int DEFAULT_FLAG =1;

    public FillWidthDrawerLayout(Context context) {
        super(context);

        configureDrawer();
    }

    public FillWidthDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        configureDrawer();
    }

    public FillWidthDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureDrawer();
    }

    private void configureDrawer() {
        try{
            // 通过反射将mMinDrawerMargin置为0，使抽屉可以填满宽度
            Field vLeftDraggerField =  getClass().getSuperclass().getDeclaredField("mMinDrawerMargin");
            vLeftDraggerField.setAccessible(true);
            vLeftDraggerField.setInt(this,0);
        }catch (NoSuchFieldException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }
        // Read after the reflection step so it is set even when that step fails; it feeds the
        // squared-distance check in onInterceptTouchEvent.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private float downX;
    private float downY;
    private int touchSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // 右侧抽屉打开时，横向滑动超过阈值才拦截事件
            if (isDrawerOpen(Gravity.RIGHT)){
                boolean isIntercept = false;
                float x = ev.getX();
                float y = ev.getY();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The down position is the origin for the distance measured on later MOVE
                        // events.
                        this.downX = x;
                        this.downY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // Example: with touchSlop 8 the square is 64. A move of dx 6, dy 5 gives
                        // 61, so no decision is made yet and super decides. A move of dx 9, dy 3
                        // gives 90 > 64, and since 9 > 3 the gesture is intercepted.
                        int xDiff = (int) Math.abs(x - downX);
                        int yDiff = (int) Math.abs(y - downY);
                        int otherDiff = xDiff * xDiff + yDiff * yDiff;
                        int touchSlopSquare = touchSlop * touchSlop;
                        if (otherDiff > touchSlopSquare) {
                            LogUtils.d(TAG, "diff: " + otherDiff + ",slop: " + touchSlopSquare + ",xDiff: " + xDiff + ",yDiff: " + yDiff);
                            // With DEFAULT_FLAG at 1, a gesture counts as horizontal only when
                            // xDiff is strictly larger than yDiff. A mostly vertical move past the
                            // slop returns false.
                            if (xDiff > yDiff * DEFAULT_FLAG) {
                                isIntercept = true;
                            }
                            return isIntercept;
                        }
                        break;
                }
            }

            LogUtils.d(TAG, "onInterceptTouchEvent: " + super.onInterceptTouchEvent(ev));
            return super.onInterceptTouchEvent(ev);
        }catch (Throwable t){
            t.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true after the parent's handling keeps later events of the gesture coming to
        // this layout.
        super.onTouchEvent(ev);
        return true;
    }
}
