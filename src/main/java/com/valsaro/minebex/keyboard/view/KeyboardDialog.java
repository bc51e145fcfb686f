/*
 * Shows the custom keyboard as a bottom, non-focusable dialog bound to one KeyboardEditText. On
 * first show, onCreate inflates the layout and adds a KeyboardInputLayout whose OK and hide keys
 * call the edit text's onInputFinish. show broadcasts a HideKeyboardEvent so any other showing
 * keyboard dialog dismisses itself, then registers this one; dismiss unregisters it. While the
 * dialog shows, the current activity's content is scrolled up by as much as the field would be
 * covered. dismiss scrolls it back.
 */
package com.valsaro.minebex.keyboard.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.event.HideKeyboardEvent;
import com.valsaro.minebex.keyboard.KeyboardEditText;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.weex.R;

import de.greenrobot.event.EventBus;

public class KeyboardDialog extends Dialog {

    private KeyboardInputLayout inputLayout;

    private int keyboardType;

    private OnKeyboardListener keyboardListener;

    /** 输入框 */
    private KeyboardEditText editText;

    /** 输入框偏移量 */
    private int scrollOffset;

    private OnKeyListener keyListener;

    /** keyboardDialog的实际高度 */
    private int decorHeight;

    public interface OnInputFinishListener {

        @SuppressWarnings("UnusedParameters")
        void onInputFinished(String result);
    }

    public KeyboardDialog(Context context, int keyboardType, KeyboardEditText editText, OnKeyListener keyListener, OnKeyboardListener keyboardListener) {
        super(context, R.style.dialog_dim);
        this.keyboardType = keyboardType;
        this.editText = editText;
        this.keyListener = keyListener;
        this.keyboardListener = keyboardListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The content view must be set before the window layout and the findViewById calls that
        // follow.
        setContentView(R.layout.beidai_layout_dialog_keyboard);
        this.setCancelable(true);

        applyWindowLayout();
        setupViews();
        setupInputLayout();
    }

    public void applyWindowLayout() {

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(0));
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Assigning flags replaces any the theme set. NOT_TOUCH_MODAL lets touches outside the
        // dialog reach the activity, where KeyboardEditText's content listener ends input.
        // NOT_FOCUSABLE leaves focus and key events with the activity window, so the field keeps
        // focus and receives Back.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        window.setAttributes(lp);
    }

    private void setupViews() {

        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        // Built in code with the type and key listener captured when the dialog was made.
        inputLayout = new KeyboardInputLayout(getContext(), keyboardType, keyListener);
        contentLayout.addView(inputLayout);
        View ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clears focus first, then finishes input, which dismisses this dialog and reports
                // the text.
                if (editText != null) {
                    if (editText.hasFocus()) {
                        editText.clearFocus();
                    }
                    editText.onInputFinish();
                }
            }
        });

        if (keyboardType == 4) {
            // 管家键盘隐藏头部和分割线
            View headerLayout = findViewById(R.id.fl_header);
            headerLayout.setVisibility(View.GONE);
            View divider = findViewById(R.id.divider_header);
            divider.setVisibility(View.GONE);
        }
    }

    private void setupInputLayout() {

        // Binds the edit text to the layout. This installs the touch listener that
        // KeyboardEditText.showKeyBoard calls after show returns.
        inputLayout.showSoftKeyboard(editText);
        inputLayout.setOnOKOrHiddenKeyClickListener(new OnOKOrHiddenKeyClickListener() {
            @Override
            public boolean onOKKeyClick() {
                editText.onInputFinish();
                return false;
            }

            @Override
            public boolean onHiddenKeyClick() {
                editText.onInputFinish();
                return true;
            }
        });
    }

    public KeyboardInputLayout getInputLayout() {

        return inputLayout;
    }

    @Override
    public void show() {
        // 通知关闭其他键盘
        EventBus.getDefault().post(new HideKeyboardEvent());
        super.show();
        // 注册事件监听
        EventBus.getDefault().register(this);

        if (editText != null) {
            // 输入框位置
            int[] editLoc = new int[2];
            editText.getLocationInWindow(editLoc);
            // Measured once with unspecified specs to get the dialog's natural height, then cached
            // for later shows.
            if (decorHeight == 0) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                decorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                decorHeight = decorView.getMeasuredHeight();
            }
            // 输入框底边距底部距离 = 输入框到窗口顶部距离 + 控件高度 - (窗体高度 - 键盘高度)
            int editBottom = editLoc[1] + editText.getHeight() - (DisplayUtils.getScreenHeight(getContext()) - decorHeight);
            if (editBottom > 0) {
                scrollOffset = editBottom;
                Activity activity = AppGlobals.getCurrentActivity();
                if (activity != null && activity.getWindow() != null) {
                    // The scroll applies to the activity AppGlobals reports as current, and
                    // dismiss undoes exactly scrollOffset.
                    activity.getWindow().findViewById(android.R.id.content).scrollBy(0, scrollOffset);
                }
            }
        }

        if (this.keyboardListener != null) {
            this.keyboardListener.onKeyboardVisibilityChanged(true, decorHeight);
        }
    }

    @Override
    public void dismiss() {
        // Steps run in this order: the window goes away, focus is cleared, the listener hears
        // false, and the event subscription ends. Then the scroll is reverted and reset to 0, so a
        // repeated dismiss does not scroll twice.
        super.dismiss();
        if (editText != null && editText.hasFocus()) {
            editText.clearFocus();
        }
        if (keyboardListener != null) {
            keyboardListener.onKeyboardVisibilityChanged(false, decorHeight);
        }
        EventBus.getDefault().unregister(this);
        // 恢复布局
        if (scrollOffset != 0) {
            Activity activity = AppGlobals.getCurrentActivity();
            if (activity != null && activity.getWindow() != null) {
                activity.getWindow().findViewById(android.R.id.content).scrollBy(0, -scrollOffset);
            }
            scrollOffset = 0;
        }
    }

    /**
     * EventBus delivers methods with this name on the main thread; a dialog that is not showing
     * ignores the event.
     */
    public void onEventMainThread(HideKeyboardEvent event) {
        if (isShowing()) {
            dismiss();
        }
    }

    /** 键盘可见性改变监听 */
    public interface OnKeyboardListener {
        @SuppressWarnings("UnusedParameters")
        void onKeyboardVisibilityChanged(boolean isVisibility, int height);
    }


    /** 按键监听 */
    public interface OnKeyListener {
        void onKey(int primaryCode);
    }
}
