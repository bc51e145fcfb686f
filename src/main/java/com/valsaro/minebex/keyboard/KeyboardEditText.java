/*
 * Replaces the system soft keyboard with an in-app KeyboardDialog for an EditText, and can show a
 * clear icon on the right. Construction suppresses the system IME. A touch-up on the field opens
 * the dialog, which is created once and reused until the view detaches. Input ends through
 * onInputFinish, which dismisses the dialog and reports the text. It is reached from the Back key,
 * a tap on the activity's content root, the dialog's keys, or onFocusChange(false). The clear icon
 * depends on the focused flag, which only onFocusChange updates, and on the text watcher
 * registered in the constructor.
 */
package com.valsaro.minebex.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valsaro.minebex.keyboard.util.KeyboardUtil;
import com.valsaro.minebex.keyboard.view.KeyboardDialog;
import com.valsaro.minebex.keyboard.view.KeyboardInputLayout;
import com.valsaro.minebex.weex.R;

import java.lang.reflect.Method;

@SuppressLint("AppCompatCustomView")
public class KeyboardEditText extends EditText implements TextWatcher, View.OnTouchListener{

    /**
     * Created on the first showKeyboard and then reused. It is dropped on detach, so the next show
     * builds a new one with the listeners current at that time.
     */
    private KeyboardDialog dialog;
    /**
     * Set only by onFocusChange; it gates the clear icon in onTextChanged.
     */
    private boolean focused;
    private boolean showClearButton;
    private int keyboardType;
    private KeyboardDialog.OnKeyListener keyListener;
    private KeyboardDialog.OnKeyboardListener keyboardListener;
    /** 清除按钮图片 */
    private Drawable clearDrawable;
    private KeyboardDialog.OnInputFinishListener inputFinishListener;
    private KeyboardInputLayout.OnEditTextTouchListener editTextTouchListener;

    public KeyboardEditText(Context context) {
        this(context, null);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyboardEditText);
        // Defaults to 1 when the attribute is absent. KeyboardInputLayout gives 1, 2 and 4 their
        // own key layouts and sends any other value to the beidai_keyboard_idcard layout.
        keyboardType = typedArray.getInt(R.styleable.KeyboardEditText_keyboardType, 1);
        showClearButton = typedArray.getBoolean(R.styleable.KeyboardEditText_showClearBtn, false);
        boolean autoShowKeyboard = typedArray.getBoolean(R.styleable.KeyboardEditText_showKeboard, false);
        typedArray.recycle();

        // The view listens to its own touches, so a touch-up opens the custom keyboard. onTouch
        // still returns false, so normal cursor handling runs.
        this.setOnTouchListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        hideSystemKeyboard();

        if (autoShowKeyboard) {
            // Deferred 500 ms and checked again, so the keyboard only opens if the field has focus
            // by then.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasFocus()) {
                        showKeyboard();
                    }
                }
            }, 500);
        }

        if (showClearButton) {
            // 清除按钮图片
            clearDrawable = getCompoundDrawables()[2];
            if (clearDrawable == null) {
                clearDrawable = getResources().getDrawable(R.drawable.ic_delete_text);
            }
            // Bounds are required because setDrawableVisible uses setCompoundDrawables, which does
            // not size drawables itself.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
            // Watching its own text drives icon visibility. The icon starts hidden until the field
            // has both focus and text.
            addTextChangedListener(this);
            setDrawableVisible(false);
        }

        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Stops the system IME from opening on focus. From API 11 it reflectively calls
     * setShowSoftInputOnFocus(false); earlier versions fall back to the TYPE_NULL input type. A
     * failed reflective call is only logged. Any system keyboard already open for this window is
     * then hidden.
     */
    private void hideSystemKeyboard() {
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(this, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setInputType(InputType.TYPE_NULL);
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘视图
     */
    public void showKeyboard() {

        // A finishing activity can no longer show a dialog window, so the call returns early.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing()) {
                return;
            }
        }

        // Hides a system keyboard that another field may have opened before showing the custom
        // one. A non-Activity context passes null, which hideKeyboard ignores.
        KeyboardUtil.hideKeyboard(getContext() instanceof Activity ? (Activity) getContext() : null);
        requestFocus();
        if (dialog == null) {
            // Type and listeners are captured here once. Later setKeyboardType or
            // setOnKeyboardListener calls do not reach an existing dialog, while
            // setKeyDownListener also updates its input layout.
            dialog = new KeyboardDialog(getContext(), keyboardType, this, keyListener, keyboardListener);
        }
        dialog.show();
    }

    public boolean isShowKeyboard() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 输入完成，隐藏键盘
     */
    public void onInputFinish() {
        // Only acts while the dialog is showing, so a second call after dismissal neither
        // dismisses again nor reports the text again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            if (inputFinishListener != null) {
                inputFinishListener.onInputFinished(getText().toString());
            }
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyBoard(MotionEvent event) {
        // Opens only when no dialog is showing. On the first open, dialog.show runs the dialog's
        // onCreate, which makes KeyboardInputLayout register editTextTouchListener. The listener
        // is therefore already set when it is called just below.
        if (dialog == null || !dialog.isShowing()) {
            showKeyboard();
            if (editTextTouchListener != null) {
                editTextTouchListener.onEditTextTouch(this, event);
            }
        }
    }

    /**
     * 设置按键输入监听器
     */
    public void setKeyDownListener(KeyboardDialog.OnKeyListener listener) {
        keyListener = listener;
        // The input layout exists only after the dialog's onCreate. Before that, the listener is
        // kept here and passed in when the dialog is built.
        if (dialog != null && dialog.getInputLayout() != null) {
            dialog.getInputLayout().setOnKeyListener(listener);
        }
    }

    /**
     * 设置键盘可见性监听器
     */
    public void setOnKeyboardListener(KeyboardDialog.OnKeyboardListener listener) {
        this.keyboardListener = listener;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Only clear-icon mode registered the watcher, so only that mode removes it.
        if (showClearButton) {
            removeTextChangedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissed directly rather than through onInputFinish, so the finish listener is not
        // told. The dialog is dropped so a re-attached view builds a fresh one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 焦点变化处理：失去焦点时结束输入
     */
    public void onFocusChange(boolean focused) {
        this.focused = focused;
        // 设置删除按钮可见
        if (showClearButton) {
            if (focused && getText().length() > 0) {
                setDrawableVisible(true);
            } else {
                setDrawableVisible(false);
            }
        }
        // 处理键盘可见与不可见
        if (!focused) {
            // Losing focus ends input, which dismisses a showing dialog and reports the text.
            onInputFinish();
            return;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back is consumed only while the dialog shows. The first Back event dismisses it, and
        // later events for the same press pass on because the dialog is no longer showing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 有键盘显示，先隐藏
            if (dialog != null && dialog.isShowing()) {
                onInputFinish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 设置Activity布局的触摸监听
        View content = ((ViewGroup) getRootView().findViewById(android.R.id.content)).getChildAt(0);
        content.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Claiming ACTION_DOWN is what makes this view receive the matching
                        // ACTION_UP. A tap on the layout that no child consumes then ends input.
                        return true;

                    case MotionEvent.ACTION_UP:
                        onInputFinish();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 触摸处理：点击右侧删除按钮时清空输入
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (showClearButton) {
            // 拦截删除按钮
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The right drawable is non-null only while setDrawableVisible(true) is in effect,
                // so the hit test runs only when the icon shows.
                if (getCompoundDrawables()[2] != null) {
                    // The left edge is the width minus the right drawable area plus paddingRight,
                    // widened by 5 dp; the right edge is 5 dp past the view. Example at density 2
                    // with width 300, paddingRight 10, icon 40 and drawable padding 10:
                    // totalPaddingRight is 60, left is 300-60+10-10 = 240 and right is 310. An up
                    // at x 250 clears the text.
                    int left = getWidth() - getTotalPaddingRight() + getPaddingRight() - dpToPx(5);
                    int right = getWidth() + dpToPx(5);
                    boolean isInnerWidth = (event.getX() > left) && (event.getX() < right);
                    if (isInnerWidth) {
                        setText("");
                        // After clearing, false skips the default handling of this up event.
                        return false;
                    }
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The masked action is used so an up is recognised whatever pointer index bits are set.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // 显示自定义键盘视图
            showKeyBoard(event);
        }
        return false;
    }

    /**
     * 设置输入完成监听
     */
    public void setOnInputFinishListener(KeyboardDialog.OnInputFinishListener listener) {
        this.inputFinishListener = listener;
    }

    /**
     * 设置触摸监听
     */
    public void setOnEditTextTouchListener(KeyboardInputLayout.OnEditTextTouchListener listener) {
        this.editTextTouchListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The icon tracks text length only while focused. Clearing with setText("") hides it
        // because the length drops to 0.
        if (focused && showClearButton) {
            setDrawableVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Swaps only the right drawable and keeps the other three as they are.
     */
    public void setDrawableVisible(boolean visible) {
        final Drawable x = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], x, getCompoundDrawables()[3]);
    }

    private int dpToPx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, cast to 14.
        return (int) (dp * scale + 0.5f);
    }

    public void setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
    }

    /**
     * Walks up the class chain to android.view.View and reflectively calls its clearFocusInternal
     * in place of the public clearFocus. If the chain never reaches View, or the lookup or call
     * throws, it falls back to super.clearFocus().
     */
    @Override
    public void clearFocus() {
        try
        {
            Class<?> targetClass =this.getClass();
            while (targetClass != null)
            {
                Class<?> superClass = targetClass.getSuperclass();
                if (superClass != null && TextUtils.equals("android.view.View", superClass.getName()))
                {
                    targetClass = superClass;
                    break;
                }
                targetClass = superClass;
            }
            Method clearFocusMethod = targetClass.getDeclaredMethod("clearFocusInternal", new Class[]{ View.class, boolean.class, boolean.class });
            if (clearFocusMethod != null) {
                clearFocusMethod.setAccessible(true);
                clearFocusMethod.invoke(this, null, true, false);
            } else {
                super.clearFocus();
            }
        }
        catch (Exception e)
        {
            super.clearFocus();
        }
    }
}
