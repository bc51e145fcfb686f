/*
 * Wraps Android's fling scrollers behind one abstract interface, so callers can run fling
 * animations without knowing which platform class does the work. create picks a Scroller-backed
 * proxy below API level 9 and an OverScroller-backed one from level 9 up, and both proxies forward
 * each call straight to the scroller they own. Under the Scroller contract, a caller starts a
 * fling, then keeps calling computeScrollOffset and reading getCurrX and getCurrY while it returns
 * true, or ends the fling early with forceFinished.
 */
package com.valsaro.minebex.message.im.view.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * 图片浏览View滑动代理类
 */
public abstract class ScrollerProxy {

    /**
     * 创建ScrollProxy
     */
    public static ScrollerProxy create(Context context) {
        // OverScroller exists only from API level 9, so older devices fall back to the plain
        // Scroller.
        if (Build.VERSION.SDK_INT < 9) {
            return new LegacyScrollerProxy(context);
        } else {
            return new OverScrollerProxy(context);
        }
    }

    public abstract boolean computeScrollOffset();

    /**
     * overX and overY set how far the fling may travel past the min/max bounds, and only the
     * OverScroller-backed proxy honours them.
     */
    public abstract void fling(int startX, int startY, int velocityX,
                               int velocityY, int minX, int maxX, int minY, int maxY,
                               int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    private static class LegacyScrollerProxy extends ScrollerProxy {

        private Scroller scroller;

        public LegacyScrollerProxy(Context context) {
            scroller = new Scroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY,
                          int minX, int maxX, int minY, int maxY, int overX, int overY) {
            // Scroller.fling takes no overscroll distances, so overX and overY are dropped here
            // and the fling stops at the bounds.
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }
    }

    @TargetApi(9)
    private static class OverScrollerProxy extends ScrollerProxy {

        private OverScroller scroller;

        public OverScrollerProxy(Context context) {
            scroller = new OverScroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY,
                          int minX, int maxX, int minY, int maxY, int overX, int overY) {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }
    }
}
