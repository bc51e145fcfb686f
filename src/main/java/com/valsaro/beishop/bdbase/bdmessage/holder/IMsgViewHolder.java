package com.valsaro.beishop.bdbase.bdmessage.holder;

import android.app.Activity;
import android.view.View;

/**
 * 消息悬浮窗内容的视图持有者
 */
public interface IMsgViewHolder<T> {


    /**
     * The manager uses this raw, so data arrives as Object and holders cast it.
     */
    void handleClick(T data);

    boolean canShow(T data, Activity currentActivity);

    void trackExposure();

    void render(T data);

    void trackClick();

    boolean isSwipeDismissible();

    View createView();

    /**
     * Called when the popup is dismissed; a holder stops here what its render started.
     */
    default void release() {
    }
}
