/*
 * Drives automatic paging of a BdBaseLoopView's ViewPager from queued messages. Message 0 moves
 * one page with animation, and message 1 steps back then forward without animation. Each handled
 * message then asks the view to queue the next one through sendScrollMessage(getInterval()), which
 * keeps the loop going. The view and the Activity are held only weakly; once either has been
 * collected, pending messages are dropped and the view, if still alive, releases its resources.
 */
package com.valsaro.beishop.bdbase.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 自动滑动Handler
 */
public class LoopViewHandler extends Handler {
    /** 对 BdBaseLoopView 的弱引用 */
    private final WeakReference<BdBaseLoopView> loopViewRef;

    /** 对 Activity 的弱引用 */
    private final WeakReference<Activity> activityRef;

    /**
     * Weak references let the view and the Activity be collected even while messages for them are
     * still queued.
     */
    public LoopViewHandler(BdBaseLoopView loopView, Activity activity) {
        loopViewRef = new WeakReference<>(loopView);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Activity activity = activityRef.get();
        BdBaseLoopView loopView = loopViewRef.get();
        if (activity == null || loopView == null) { //activity资源回收或loopView资源回收，则停止消息发送
            removeMessages(0);
            removeMessages(1);
            if(loopView != null){
                loopView.releaseResources();
            }
            return;
        }
        // The handler returns here without rescheduling, so the loop stays stopped until a new
        // message is sent.
        if (!loopView.isAutoScroll())
            return;
        switch (msg.what) {
            case 0:
                // When getDirection() is 0, the pager moves from page 3 to page 2; for any other
                // direction it moves from 3 to 4.
                int direction = loopView.getDirection() == 0 ? -1 : 1;
                loopView.getViewPager().setCurrentItem(loopView.getViewPager().getCurrentItem() + direction, true);
                loopView.sendScrollMessage(loopView.getInterval());
                break;
            case 1:
                // 无动画地后退再前进一页，重新定位当前页
                loopView.getViewPager().setCurrentItem(loopView.getViewPager().getCurrentItem() - 1, false);
                loopView.getViewPager().setCurrentItem(loopView.getViewPager().getCurrentItem() + 1, false);
                loopView.sendScrollMessage(loopView.getInterval());
                break;
        }
    }

}
