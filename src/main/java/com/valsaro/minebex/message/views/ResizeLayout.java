/*
 * Reports every size change of this LinearLayout to a single listener set through setListener,
 * after the normal size handling has run.
 */
package com.valsaro.minebex.message.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {

    public interface OnResizeChangeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    /**
     * Holds the one listener. setListener replaces it, and null stops the callbacks.
     */
    private OnResizeChangeListener l;

    public void setListener(OnResizeChangeListener listener) {
        l = listener;
    }



    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The superclass handling runs first. The listener then gets the new width and height
        // followed by the old ones, in the order onSizeChanged supplies them.
        if(l!=null){
            l.onResize(w,h,oldw,oldh);
        }
    }
}
