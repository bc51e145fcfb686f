/*
 * Hosts the key grid inside KeyboardDialog and turns key codes into edits of the bound
 * KeyboardEditText. The type chooses both the inflated layout (type 4 has its own) and the
 * Keyboard definition that updateKeyboard loads. Every key code first goes to the optional
 * OnKeyListener. onKey then handles the done codes, deletion, a restricted decimal point and plain
 * character insertion. The bound field changes when another field's touch listener fires, which
 * reloads keys for that field.
 */
package com.valsaro.minebex.keyboard.view;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.valsaro.minebex.keyboard.KeyboardEditText;
import com.valsaro.minebex.weex.R;

public class KeyboardInputLayout extends RelativeLayout implements KeyboardView.OnKeyboardActionListener {

    /** 自定义键盘视图 */
    private MultiKeyboardView keyboardView;

    /** 数字键盘 */
    public Keyboard keyboardNumber;

    private KeyboardEditText editText;

    private KeyboardDialog.OnKeyListener keyListener;

    private OnOKOrHiddenKeyClickListener okListener;

    private int keyboardType;

    public interface OnEditTextTouchListener {
        /**
         * 编辑框触摸处理
         * @param editText 编辑框
         * @param event 触摸事件
         */
        void onEditTextTouch(KeyboardEditText editText, MotionEvent event);
    }

    public KeyboardInputLayout(Context context, int keyboardType, KeyboardDialog.OnKeyListener keyListener) {

        super(context);
        this.keyboardType = keyboardType;
        this.keyListener = keyListener;
        setupKeyboardView();
    }

    private void setupKeyboardView() {
        // 加载xml布局
        if (keyboardType == 4) {
            inflate(getContext(), R.layout.beidai_layout_keyboard_input_steward, this);
        } else {
            inflate(getContext(), R.layout.beidai_layout_keyboard_input, this);
        }
        // 获取自定义键盘视图
        keyboardView = (MultiKeyboardView) findViewById(R.id.keyboard_number);
    }

    private boolean isKeyboardVisible() {

        return keyboardView.getVisibility() == View.VISIBLE;
    }

    private void hideKeyboardView() {

        keyboardView.setVisibility(View.GONE);
    }

    public void showSoftKeyboard(KeyboardEditText targetEditText) {

        if (targetEditText == null) {
            return;
        }
        // Only the first binding sets the target and loads keys; later calls just attach the touch
        // listener to the given field.
        if (this.editText == null) {
            this.editText = targetEditText;
            updateKeyboard(keyboardType);
        }
        bindEditText(targetEditText, keyboardType);
    }

    private void bindEditText(final KeyboardEditText targetEditText, final int type) {

        targetEditText.setOnEditTextTouchListener(new OnEditTextTouchListener() {

            @Override
            public void onEditTextTouch(KeyboardEditText editText, MotionEvent event) {
                // up
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A touch on the field already bound while keys are visible reloads the same
                    // type. A touch on another field, or while the keys are hidden, switches the
                    // target and loads the type captured at binding.
                    if (editText == KeyboardInputLayout.this.editText && isKeyboardVisible()) {
                        refreshKeyboard();
                    } else {
                        KeyboardInputLayout.this.editText = editText;
                        updateKeyboard(type);
                    }
                }
            }
        });
    }

    private void refreshKeyboard() {

        updateKeyboard(keyboardType);

    }

    private void updateKeyboard(int type) {

        keyboardType = type;
        // Types 1, 2 and 4 have their own key XML. Any other value, such as 3, uses
        // beidai_keyboard_idcard.
        switch (type) {
            case 1:
                keyboardNumber = new Keyboard(getContext(), R.xml.beidai_keyboard_number);
                break;
            case 2:
                keyboardNumber = new Keyboard(getContext(), R.xml.beidai_keyboard_decimal);
                break;
            case 4:
                keyboardNumber = new Keyboard(getContext(), R.xml.beidai_keyboard_steward);
                break;
            default:
                keyboardNumber = new Keyboard(getContext(), R.xml.beidai_keyboard_idcard);
                break;
        }
        keyboardView.setKeyboard(keyboardNumber);
        // The action listener is set again after each reload.
        keyboardView.setOnKeyboardActionListener(this);
    }

    public void setOnOKOrHiddenKeyClickListener(OnOKOrHiddenKeyClickListener listener) {

        this.okListener = listener;
    }

    /**
     * 将字符插入到输入框中
     *
     * @param code 输入的字符
     */
    private void insertChar(int code) {

        // Replaces the selection with one char, or inserts it at the cursor. Example: text
        // "123456" with 2..5 selected and code '7' becomes "12756", and the cursor is then placed
        // at 3.
        KeyboardEditText edittext = editText;
        Editable editable = edittext.getEditableText();
        int start = edittext.getSelectionStart();
        int end = edittext.getSelectionEnd();
        String temp = Character.toString((char) code);
        editable.replace(start, end, temp);
        if (start != end) {
            edittext.setSelection(start + temp.length());
        }

    }

    public void setOnKeyListener(KeyboardDialog.OnKeyListener listener) {

        this.keyListener = listener;
    }


    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        // The key listener sees every code, including -10, before any local handling and even when
        // no edit text is bound.
        if (keyListener != null) {
            keyListener.onKey(primaryCode);
        }
        if (primaryCode == -13) {
            // 完成
            if (editText != null && editText.hasFocus()) {
                editText.clearFocus();
            }
            // With an OK listener, which KeyboardDialog always sets, input finishes through the
            // edit text; otherwise only the key grid is hidden.
            if (okListener != null) {
                okListener.onOKKeyClick();
            } else {
                hideKeyboardView();
            }
        } else if (primaryCode == -8) { // 与完成键相同处理
            // Same steps as code -13.
            if (editText != null && editText.hasFocus()) {
                editText.clearFocus();
            }
            if (okListener != null) {
                okListener.onOKKeyClick();
            } else {
                hideKeyboardView();
            }
        } else if (primaryCode == -5) { // 删除单个字符
            if (editText == null) {
                return;
            }
            // Example: in "12345" with the cursor at 3, 2..3 is deleted, leaving "1245". A
            // selection of 1..4 deletes "234", and a cursor at 0 deletes nothing.
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            // 删除多个字符
            if (start != end) {
                // 删除选中的一段字符
                editText.getEditableText().delete(start, end);
            } else {
                // 删除一个字符
                if (start - 1 < 0) {
                    /** 防止输入框中删除时,删除位置小于0*/
                    start = 0;
                } else {
                    start = start - 1;
                }
                editText.getEditableText().delete(start, end);
            }
        } else if (primaryCode == -10) {
            // 不处理
        } else {
            if (editText == null) {
                return;
            }
            switch (primaryCode) {
                case 46: // 小数点
                    // For types 2 and 4, a point is added only to non-empty text without one. ""
                    // and "1.2" ignore it, while "12" accepts it. The check covers the whole text,
                    // not the selection.
                    if (keyboardType == 2 || keyboardType == 4) {
                        // 小数点,且输入框中无小数点
                        String number = editText.getText().toString();
                        if (!TextUtils.isEmpty(number)) {
                            if (!number.contains(".")) {
                                insertChar(primaryCode);
                            }
                        }
                    } else {
                        insertChar(primaryCode);
                    }
                    break;
                default:
                    insertChar(primaryCode);
                    break;
            }
        }
    }

    @Override
    public void onPress(int primaryCode) {
        // Forwards the code with the pressed state to the key view; onRelease sends the same code
        // with false.
        if (keyboardView != null) {
            keyboardView.onKeyClick(primaryCode, true);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        if (keyboardView != null) {
            keyboardView.onKeyClick(primaryCode, false);
        }
    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }
}
