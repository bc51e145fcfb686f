/*
 * Defines the contract for a pull header. The owning view reports the pull scale and the scroll
 * distance to it, and moves it through the pull, release, refreshing and reset stages.
 */
package com.valsaro.beishop.bdbase.view.pullzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseZoomLoadingLayout extends FrameLayout {

    public BaseZoomLoadingLayout(Context context, AttributeSet attrs) {
        super(context);
    }

    public abstract void onPull(float scale);

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void refreshing();

    public abstract void reset();

    /**
     * Returns the current height by default. The owner compares the pull distance against this
     * value to choose the refresh state.
     */
    public int getContentSize() {return getHeight();}

    /**
     * 下拉头部滚动或回弹的时候调用
     *
     * @param scrollValue
     */
    public abstract void headerScroll(int scrollValue);

    public abstract void setAnimationDrawable(int resid);

    /**
     * 整体上移一个高度，结合margin设置
     *
     * @param top
     */
    public abstract void setMarginTop(int top);
}
