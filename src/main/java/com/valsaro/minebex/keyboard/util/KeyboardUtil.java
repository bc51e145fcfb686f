/*
 * Tracks whether a system soft keyboard covers an activity and reports only the changes to a
 * listener. On each global layout it compares the screen height with the bottom of the window's
 * visible frame. addLayoutListener and removeLayoutListener bracket that tracking. Static helpers
 * show or hide the system keyboard through InputMethodManager.
 */
package com.valsaro.minebex.keyboard.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.valsaro.minebex.utils.DisplayUtils;

public class KeyboardUtil {

    /**
     * Minimum covered height, 70 dp, that counts as a keyboard; smaller gaps read as hidden.
     */
    private int keyboardHeightThreshold;
    private View decorView;

    private OnKeyboardListener keyboardListener;
    /**
     * Last reported state. It only changes while a listener is set, so without one it stays false.
     */
    private boolean keyboardShowing = false;

    public KeyboardUtil(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        keyboardHeightThreshold = DisplayUtils.dp2px(activity, 70.0f);
    }

    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);

            // Example: heightPixels 2400 and a visible bottom of 1560 give 840. At density 3 the
            // threshold is 210, so onKeyboardShown(840) fires once. Repeats are suppressed until
            // the gap drops below 210.
            int heightDiff = decorView.getContext().getResources().getDisplayMetrics().heightPixels - r.bottom;
            if (heightDiff >= keyboardHeightThreshold) {
                // 键盘显示
                if (keyboardListener != null && !keyboardShowing) {
                    keyboardListener.onKeyboardShown(heightDiff);
                    keyboardShowing = true;
                }
            } else {
                // 键盘隐藏
                if (keyboardListener != null && keyboardShowing) {
                    keyboardListener.onKeyboardHidden();
                    keyboardShowing = false;
                }
            }
        }
    };

    /**
     * 添加键盘监听
     */
    public void addLayoutListener() {

        // Pair with removeLayoutListener; callbacks continue on every layout pass until then.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * 移除键盘监听
     */
    public void removeLayoutListener() {

        // removeOnGlobalLayoutListener exists from Jelly Bean; older versions only have the
        // removeGlobalOnLayoutListener name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        } else {
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
    }

    /**
     * 键盘是否显示
     *
     * @return true 为显示状态
     */
    public boolean isKeyboardShowing() {

        return keyboardShowing;
    }

    /**
     * 设置监听
     */
    public void setKeyboardListener(OnKeyboardListener listener) {

        this.keyboardListener = listener;
    }

    public static void hideKeyboard(Activity activity) {
        // Does nothing for a null activity or when no view has focus, since the window token comes
        // from the focused view.
        if (activity != null && activity.getCurrentFocus() != null) {
            //如果是因为输入法弹出，需要先隐藏
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    public static void showKeyboard(final View view) {
        if (view == null) {
            return;
        }

        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the focused view; a keyboard already shown stays shown.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideViewKeyboard(final View view) {
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's own window token, so it only affects a keyboard open for that view's
        // window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public interface OnKeyboardListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden();
    }
}
