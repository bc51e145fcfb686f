/*
 * A touch-intercepting container that asks an OnKeyboardCloseListener, at the start of each
 * gesture, whether to close the keyboard. If the listener answers true, the container takes the
 * whole gesture away from its children; with no listener set it intercepts exactly as a plain
 * ViewGroup would.
 */
package com.valsaro.beishop.discovery.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class CloseKeyboardView extends ViewGroup {

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    private OnKeyboardCloseListener keyboardCloseListener;

    public CloseKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CloseKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloseKeyboardView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Swallow the touch when the listener reports that it closed the keyboard
            if (keyboardCloseListener != null && keyboardCloseListener.shouldClose()) {
                // Super still runs, but its result is ignored. Returning true on ACTION_DOWN sends
                // this event and the rest of the gesture to this view's own touch handling instead
                // of the child under the finger.
                super.onInterceptTouchEvent(event);
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setOnKeyboardCloseListener(OnKeyboardCloseListener keyboardCloseListener) {
        this.keyboardCloseListener = keyboardCloseListener;
    }

    public interface OnKeyboardCloseListener {
        boolean shouldClose();
    }
}
