/*
 * Detects the soft keyboard appearing and disappearing from changes in the visible height of the
 * activity's window, checked on every global layout pass of its decor view. The first pass only
 * records a baseline height. Later passes compare against that baseline and report a shrink or
 * growth of more than 200 pixels, with the size of the change. attach builds an instance and sets
 * the listener in one call.
 */
package com.valsaro.beishop.home.freetrial;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {
    private static final int KEYBOARD_DIFF_THRESHOLD = 200;
    private View decorView;
    /**
     * Zero means no baseline has been recorded yet, so the next layout pass stores the height and
     * reports nothing.
     */
    int lastVisibleHeight;

    private OnSoftKeyBoardChangeListener changeListener;

    public SoftKeyBoardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // 获取视图在屏幕的显示区域大小，KeyBoard显示后，display变小
                decorView.getWindowVisibleDisplayFrame(rect);
                // 视图高度
                int visibleHeight = rect.height();
                System.out.println("" + visibleHeight);
                // 初始化可见高度
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                // 如果两次高度一致，则说明高度没有变化
                if (lastVisibleHeight == visibleHeight) {
                    return;
                }
                // 两次高度相差将大于200
                // 判断高度变化是键盘的弹出还是隐藏，
                if (lastVisibleHeight - visibleHeight > KEYBOARD_DIFF_THRESHOLD) {
                    if (changeListener != null) {
                        changeListener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                } else if (visibleHeight - lastVisibleHeight > KEYBOARD_DIFF_THRESHOLD) {
                    if (changeListener != null) {
                        changeListener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * Private, so outside callers can only supply a listener through attach.
     */
    private void setChangeListener(OnSoftKeyBoardChangeListener listener) {
        changeListener = listener;
    }

    /**
     * 设置监听类
     */
    public static void attach(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The new instance is not returned; it stays reachable through the layout listener it
        // registered on the decor view.
        new SoftKeyBoardListener(activity).setChangeListener(listener);
    }


    /**
     * 监听器的回调接口
     */
    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);

    }
}
