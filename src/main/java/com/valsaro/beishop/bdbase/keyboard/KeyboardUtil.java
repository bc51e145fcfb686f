/*
 * Shows and hides the soft keyboard and measures its height by watching layout passes of an
 * activity's content view. addKeyboardListener attaches a global-layout listener that, on each
 * pass, reads the visible display frame and compares it with the previous pass. A large enough
 * difference is stored as the keyboard height, and an optional callback is told that the keyboard
 * was shown or hidden. The height lives in a static cache backed by preferences, so
 * getKeyboardHeight and getPanelHeight return a value even before any listener has run.
 * removeKeyboardListener needs the object that addKeyboardListener returned.
 */
package com.valsaro.beishop.bdbase.keyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.minebex.android.hbpoplayer.util.ScreenUtil;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.R;

/**
 * 键盘相关工具类
 */

public class KeyboardUtil {
    /**
     * Preference key under which the measured height persists, so a later launch starts from it
     * instead of the minimum.
     */
    private static final String KEYBOARD_HEIGHT_KEY = "sp.key.keyboard.height";

    /**
     * These static caches use 0 to mean "not loaded yet". Each is filled lazily on first use, so
     * the first Context or Resources passed in decides the value for the whole process.
     */
    private static int minKeyboardHeight;
    private static int cachedKeyboardHeight;//缓存键盘高度
    private static int maxPanelHeight;
    private static int minPanelHeight;

    /**
     * onKeyboardShown receives cachedKeyboardHeight, which the listener updates on the same layout
     * pass just before it notifies.
     */
    public interface OnKeyboardShowingListener {
        void onKeyboardShown(int keyboardHeightPx);

        void onKeyboardHidden();
    }

    /**
     * 打开键盘
     */
    public static void showKeyboard(View focusView) {
        if (focusView == null) {
            return;
        }
        // Focus is requested first so the input method targets this view when showSoftInput runs.
        focusView.requestFocus();
        InputMethodManager imm = (InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 关闭键盘
     */
    public static void hideKeyboard(View focusView) {
        if (focusView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the given view identifies the window whose keyboard is closed; flag
        // 0 sets no extra hide conditions.
        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    /**
     * 更新缓存键盘高度
     *
     * @param keyboardSize 键盘高度
     * @return true 保存成功，false 未保存
     */
    private static boolean updateKeyboardHeight(Context context, int keyboardSize) {
        // Returns false without writing when the size is unchanged or negative. Otherwise it
        // updates the static cache and returns whether preferences changed. Example: cached 700
        // and size 700 gives false; size 820 sets the cache to 820 and returns the result of
        // saveKeyboardHeight.
        if (cachedKeyboardHeight == keyboardSize) {
            return false;
        }
        if (keyboardSize < 0) {
            return false;
        }

        // The cache is set before persisting, so the in-memory value changes even when preferences
        // already hold this height and the method returns false.
        cachedKeyboardHeight = keyboardSize;
        return saveKeyboardHeight(context, keyboardSize);
    }

    /**
     * 获取键盘高度
     */
    public static int getKeyboardHeight(Context context) {
        // Zero triggers a load from preferences, falling back to the minimum keyboard height when
        // nothing is stored.
        if (cachedKeyboardHeight == 0) {
            cachedKeyboardHeight = loadKeyboardHeight(context, getMinKeyboardHeight(context));
        }
        return cachedKeyboardHeight;
    }

    public static int getPanelHeight(Context context) {
        // Clamps the keyboard height between the minimum and maximum panel heights. Example: with
        // min 200 and max 900, a keyboard of 700 gives 700, 1000 gives 900, and 150 gives 200.
        return Math.min(getMaxPanelHeight(context.getResources()),
                Math.max(getMinPanelHeight(context.getResources()), getKeyboardHeight(context)));
    }

    public static int getMaxPanelHeight(Resources resources) {
        if (maxPanelHeight == 0) {
            maxPanelHeight = resources.getDimensionPixelSize(R.dimen.max_panel_height);
        }
        return maxPanelHeight;
    }

    public static int getMinPanelHeight(Resources resources) {
        if (minPanelHeight == 0) {
            minPanelHeight = resources.getDimensionPixelSize(R.dimen.min_panel_height);
        }
        return minPanelHeight;
    }

    /**
     * 系统软键盘出现的最小高度
     */
    public static int getMinKeyboardHeight(Context context) {
        if (minKeyboardHeight == 0) {
            minKeyboardHeight = context.getResources().getDimensionPixelSize(R.dimen.min_keyboard_height);
        }

        return minKeyboardHeight;
    }

    @TargetApi(13)
    public static ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(Activity activity, OnKeyboardShowingListener listener) {
        // These window flags are read once at attach time; the listener keeps them for its whole
        // life and does not see later window changes.
        boolean hasNavigationBar = KeyboardWindowUtil.isInputPanelVisible(activity);
        boolean hasStatusBar = KeyboardWindowUtil.hasStatusBar(activity);
        boolean isFullscreen = KeyboardWindowUtil.isFullscreen(activity);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        KeyboardLayoutListener keyboardLayoutListener = new KeyboardLayoutListener(hasNavigationBar, hasStatusBar, isFullscreen,
                contentView, listener, DisplayUtils.getScreenHeight(AppGlobals.getApplication()));
        // The listener is added to the content view's tree observer; callers keep the returned
        // object so they can pass it to removeKeyboardListener.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        return keyboardLayoutListener;
    }

    /**
     * Without a callback the listener still measures and caches the keyboard height; it just
     * notifies no one.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(Activity activity) {
        return addKeyboardListener(activity, null);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void removeKeyboardListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // Uses the removal method added in API 16, or the older one of the same purpose on earlier
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    /**
     * Per-activity layout watcher holding the previous pass's height, so each pass can turn the
     * change in visible height into a stored keyboard height and a shown or hidden event.
     */
    private static class KeyboardLayoutListener
            implements ViewTreeObserver.OnGlobalLayoutListener {
        private final boolean hasNavigationBar;
        private final boolean hasStatusBar;
        private final boolean isFullscreen;
        private final ViewGroup contentView;
        private final int defaultKeyboardHeight;
        /**
         * Navigation bar height from ScreenUtil; a height change of exactly this many pixels is
         * not stored as a keyboard height.
         */
        private final int ignoredHeight;//忽略的高度差

        /**
         * 0 means no pass has been measured yet; onContentHeightChanged only seeds it in that
         * case.
         */
        private int lastHeight = 0;
        private boolean initialized = false;
        private int heightDiff;
        private final KeyboardUtil.OnKeyboardShowingListener showingListener;

        KeyboardLayoutListener(boolean hasNavigationBar, boolean hasStatusBar, boolean isFullscreen, ViewGroup contentView, KeyboardUtil.OnKeyboardShowingListener showingListener, int screenHeight) {
            this.contentView = contentView;
            this.hasNavigationBar = hasNavigationBar;
            this.hasStatusBar = hasStatusBar;
            this.isFullscreen = isFullscreen;
            this.ignoredHeight = ScreenUtil.getNavigationBarHeight(AppGlobals.getApplication());
            this.showingListener = showingListener;
            this.defaultKeyboardHeight = screenHeight;
        }

        @Override
        @TargetApi(13)
        public void onGlobalLayout() {
            // The first child of the content view is used only in the branch without a status bar.
            final View view = contentView.getChildAt(0);
            Activity activity = (Activity) contentView.getContext();
            // Passes that arrive while the activity is finishing are skipped, so nothing is
            // measured or reported then.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            int currentHeight = 0;
            View contentParent = (View) contentView.getParent();
            Rect contentRect = new Rect();
            if (hasStatusBar) {
                contentParent.getWindowVisibleDisplayFrame(contentRect);
                currentHeight = contentRect.bottom - contentRect.top;

                // 可见高度首次等于默认高度之前，一直按默认高度处理
                if (!initialized) {
                    initialized = currentHeight == defaultKeyboardHeight;
                }

                if (!initialized) {
                    // With the height pinned, consecutive passes before initialization look
                    // unchanged, so no height is stored and no callback fires.
                    currentHeight = defaultKeyboardHeight;
                }
            } else {
                view.getWindowVisibleDisplayFrame(contentRect);
                currentHeight = contentRect.bottom - contentRect.top;
            }

            // The order matters. onContentHeightChanged updates the cached height before
            // notifyKeyboardState reads it, and lastHeight is replaced only after both have
            // compared against the previous pass.
            onContentHeightChanged(currentHeight);
            //键盘显示与隐藏时通知外部
            notifyKeyboardState(currentHeight);
            lastHeight = currentHeight;
        }

        private void onContentHeightChanged(int currentHeight) {
            // The first measured pass only seeds lastHeight; notifyKeyboardState then sees no
            // difference and stays silent.
            if (lastHeight == 0) {
                lastHeight = currentHeight;
                return;
            }

            // When needsSwitch is true, the difference is the parent's full height minus the
            // visible height (parent 2000, visible 1200 gives 800). Otherwise it is the absolute
            // change since the last pass.
            if (KeyboardSwitchConflictUtil.needsSwitch(hasNavigationBar, hasStatusBar, isFullscreen)) {
                heightDiff = ((View) contentView.getParent()).getHeight() - currentHeight;
            } else {
                heightDiff = Math.abs(currentHeight - lastHeight);
            }

            //过滤高度
            if (heightDiff <= getMinKeyboardHeight(getContext())) {
                // Differences at or below the minimum keyboard height are dropped. Example: with a
                // minimum of 300, a difference of 300 is not stored but 301 is.
                return;
            }

            if (heightDiff == ignoredHeight) {
                return;
            }

            // The boolean result is ignored here; the static cache is what notifyKeyboardState
            // reads.
            updateKeyboardHeight(getContext(), heightDiff);
        }

        private void notifyKeyboardState(int currentHeight) {
            // A shrink beyond the threshold reports shown, and a growth beyond it reports hidden.
            // Example: min 300, last 1800, current 1000 gives a drop of 800, so shown; going back
            // from 1000 to 1800 gives hidden; a 200 change gives nothing.
            if (lastHeight - currentHeight > getMinKeyboardHeight(getContext())) {
                if (showingListener != null) {
                    showingListener.onKeyboardShown(cachedKeyboardHeight);
                }
            } else if (currentHeight - lastHeight > getMinKeyboardHeight(getContext())) {
                if (showingListener != null) {
                    showingListener.onKeyboardHidden();
                }
            }
        }

        private Context getContext() {
            return contentView.getContext();
        }
    }

    /**
     * 读取缓存键盘高度
     */
    public static int loadKeyboardHeight(Context context, int defaultValue) {
        // defaultValue is returned when the key has no stored value.
        return PreferenceUtils.getInt(context, KEYBOARD_HEIGHT_KEY, Integer.valueOf(defaultValue));
    }

    /**
     * 保存键盘高度到本地缓存
     *
     * @return true 保存成功
     */
    public static boolean saveKeyboardHeight(Context context, int height) {
        // Reads with a default of 0 and skips the write when the stored value already equals
        // height, so the return is true only when preferences actually change.
        if (PreferenceUtils.getInt(context, KEYBOARD_HEIGHT_KEY, Integer.valueOf(0)) == height) {
            return false;
        }
        PreferenceUtils.putInt(context, KEYBOARD_HEIGHT_KEY, height);
        return true;
    }
}
