/*
 * Detects the soft keyboard appearing and disappearing. On every global layout of the window's
 * decor view, it compares the screen height with the bottom of the visible frame and treats a gap
 * of at least 70dp as the keyboard. Call startListening and stopListening as a pair so the same
 * listener is added and removed. The helper also offers static calls to show or hide the keyboard.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘出现消失动态监听器
 */
public class KeyboardHelper {

    /**
     * The last gap large enough to count as the keyboard. It keeps its value after the keyboard
     * hides.
     */
    private int keyboardHeight;
    private boolean keyboardShown = false;

    private OnKeyboardListener keyboardListener;
    private View rootView;
    private int minKeyboardHeight;


    public KeyboardHelper(Activity act) {
        rootView = act.getWindow().getDecorView();
        // Smaller gaps, for example a navigation bar, count as no keyboard.
        minKeyboardHeight = DisplayUtils.dp2px(act, 70.0f);
    }

    /**
     * 开始软键盘监听
     */
    public void startListening() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 停止监听
     */
    public void stopListening() {
        // API 16 and newer use the current method name. Older versions fall back to the deprecated
        // spelling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }
    /**
     * 软键盘是否显示
     */
    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /**
     * 软键盘高度
     */
    public int getKeyboardHeight() {
        return keyboardHeight;
    }


    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            Rect r = new Rect();

            rootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootView.getContext().getResources().getDisplayMetrics().heightPixels;

            // For example, a screen height of 1920 with a visible bottom of 1200 gives 720, which
            // counts as shown. A bottom of 1920 gives 0, which counts as hidden.
            int softKeyboardHeight = screenHeight - r.bottom;

            if (softKeyboardHeight >= minKeyboardHeight) {
                keyboardHeight = softKeyboardHeight;

                // The callback fires only on a hidden-to-shown change. keyboardShown changes only
                // when a listener is set, so without one isKeyboardShown stays false.
                if (keyboardListener != null && !keyboardShown) {

                    keyboardListener.onKeyboardShown(softKeyboardHeight);

                    keyboardShown = true;

                }
            } else {

                if (keyboardListener != null && keyboardShown) {

                    // Reports the height last seen while shown, not the current gap.
                    keyboardListener.onKeyboardHidden(keyboardHeight);

                    keyboardShown = false;

                }
            }
        }
    };

    public void setKeyboardListener(OnKeyboardListener listener) {
        keyboardListener = listener;
    }

    /**
     * The window token comes from the focused view, so nothing happens when no view has focus.
     */
    public static void hideKeyboard(Activity act) {
        if (act == null || act.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        // Focus is requested before showing, because the input method attaches to the focused
        // view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(view, 0);
    }

    public interface OnKeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }
}
