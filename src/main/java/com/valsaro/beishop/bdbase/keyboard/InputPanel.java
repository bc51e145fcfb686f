/*
 * Comment input view with an input row and a blank keyboard placeholder whose height tracks the
 * soft keyboard. Construction inflates the layout, binds the views through ButterKnife and sizes
 * the placeholder from an estimate. After that, attach() registers a keyboard listener whose show
 * and hide callbacks enable the text box, resize the placeholder and toggle the input row.
 * release() removes that listener again. Both calls cast the context to Activity. Sending hands
 * the current text to an OnInputSendListener.
 */
package com.valsaro.beishop.bdbase.keyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.R;

/**
 * 评论输入
 */
public class InputPanel extends LinearLayout {
    /**
     * Default character limit used by checkInput. It is copied into maxInputLength, which nothing
     * in this class changes.
     */
    private static final int MAX_INPUT_LENGTH = 200;
    /**
     * The bound views are filled in by InputPanel_ViewBinding when initView calls
     * ButterKnife.bind. They are null after unbind.
     */
    @BindView(R.id.outside_touch_place_holder)
    Space mOutSideTouchPlaceHolder;
    @BindView(R.id.ll_input_comment)
    View mLlInputContainer;
    @BindView(R.id.tv_send_comment)
    View mTvSendComment;
    @BindView(R.id.et_input_comment)
    EditText mEtInput;
    @BindView(R.id.input_click_area)
    View mInputClickArea;
    @BindView(R.id.keyboard_place_holder)
    Space mKeyboardPlaceHolder;

    private OnInputSendListener inputSendListener;
    /**
     * Non-null only between attach() and release(). It also acts as the guard that stops attach()
     * from registering a second listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Added to every placeholder height. It is still 0 when initView sizes the placeholder, so a
     * value set through setNavigationbarHeight first takes effect at the next keyboard-shown
     * callback.
     */
    private int navigationBarHeight;

    private int maxInputLength = MAX_INPUT_LENGTH;
    /**
     * Set by the keyboard callbacks. onTouchEvent closes the keyboard only while this is true.
     */
    private boolean keyboardShowing;
    /**
     * Once keepInputShowing() sets this, it stays true. From then on the input row survives a
     * keyboard hide, and only the keyboard placeholder collapses.
     */
    private boolean keepInputShowing;
    private boolean closeKeyboardOnOutsideTouch = true;

    public InputPanel(@NonNull Context context) {
        this(context, null);
    }

    public InputPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InputPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Field initializers, including sendClickListener, have already run when a constructor reaches
     * this method, so the listeners registered here are not null.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_comment_view, this, true);
        ButterKnife.bind(this, this);
        // The send view starts disabled. The TextWatcher below enables it exactly while the text
        // is non-empty.
        mTvSendComment.setEnabled(false);
        mTvSendComment.setOnClickListener(sendClickListener);

        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is consumed. Returning false for other actions leaves
                // them to the EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onInputSend();
                    return true;
                }
                return false;
            }
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvSendComment.setEnabled(s.length() > 0);
            }
        });

        // The placeholder is sized before any keyboard has appeared. When KeyboardUtil reports its
        // minimum height, the estimate is 5/12 of the screen height, so a 2400 px screen gives
        // 1000 px. Otherwise the reported height is used.
        int keyboardHeight = KeyboardUtil.getKeyboardHeight(getContext());
        int panelHeight;
        if (keyboardHeight == KeyboardUtil.getMinKeyboardHeight(getContext()))
            panelHeight = DisplayUtils.getScreenHeight(context) * 5 / 12;
        else
            panelHeight = keyboardHeight;

        // The text box stays disabled until a keyboard-shown callback. Until then, taps on the
        // container or the click area call showKeyboard instead.
        mEtInput.setEnabled(false);
        mLlInputContainer.setOnClickListener(sendClickListener);
        mInputClickArea.setVisibility(VISIBLE);
        mInputClickArea.setOnClickListener(sendClickListener);
        setKeyboardHeight(panelHeight + navigationBarHeight);
    }

    /***
     * 点击外层区域是否关闭输入框
     */
    public void closeKeyboardOutside(boolean closeKeyboardOutside) {
        closeKeyboardOnOutsideTouch = closeKeyboardOutside;
    }

    /**
     * Shared by the send view, the input container and the click area, and told apart by identity.
     * The container and click area open the keyboard, while the send view sends.
     */
    private View.OnClickListener sendClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mLlInputContainer || v == mInputClickArea) {
                showKeyboard();
            } else if (v == mTvSendComment) {
                onInputSend();
            }
        }
    };

    /**
     * Hands the unvalidated text to the listener. Nothing happens when no listener is set.
     */
    protected void onInputSend() {
        if (inputSendListener != null) {
            inputSendListener.onSend(getInput());
        }
    }

    public interface OnInputSendListener {
        void onSend(String input);
    }

    /**
     * Rejects null or empty text and text longer than maxInputLength, showing a toast in either
     * case. With the default limit of 200, a 200-character comment passes and a 201-character one
     * fails.
     */
    protected boolean checkInput(String input) {
        if (TextUtils.isEmpty(input)) {
            DToast.showToast(getContext(), "请输入评论内容");
            return false;
        } else if (input.length() > maxInputLength) {
            DToast.showToast(getContext(), getContext().getString(R.string.comment_input_max_length, maxInputLength));
            return false;
        }
        return true;
    }

    public String getInput() {
        return mEtInput.getText().toString();
    }

    protected void setInputText(String input) {
        mEtInput.setText(input);
    }

    protected void setHint(String hint) {
        mEtInput.setHint(hint);
    }

    /**
     * Hooks for subclasses, called from the keyboard callbacks set up in attach().
     */
    protected void onKeyboardShow() {
    }

    protected void onKeyboardHide() {
    }

    private void setKeyboardHeight(int keyboardHeight) {
        // Changing the height in the layout params has no visible effect until requestLayout runs.
        mKeyboardPlaceHolder.getLayoutParams().height = keyboardHeight;
        mKeyboardPlaceHolder.requestLayout();
    }

    public void release() {
        if (globalLayoutListener != null) {
            // The context is cast to Activity, matching the cast in attach(). Clearing the field
            // lets a later attach() register again.
            KeyboardUtil.removeKeyboardListener((Activity) getContext(), globalLayoutListener);
            globalLayoutListener = null;
        }
    }

    public void attach() {
        // Repeated calls are ignored while a listener is registered.
        if (globalLayoutListener != null) {
            return;
        }

        globalLayoutListener = KeyboardUtil.addKeyboardListener((Activity) getContext(),
                new KeyboardUtil.OnKeyboardShowingListener() {
                    @Override
                    public void onKeyboardShown(int keyboardHeight) {
                        mEtInput.setEnabled(true);
                        mEtInput.requestFocus();
                        // The measured keyboard height plus the navigation bar replaces the
                        // initial estimate.
                        setKeyboardHeight(keyboardHeight + navigationBarHeight);
                        mLlInputContainer.setVisibility(View.VISIBLE);
                        // With keepInputShowing, the last hide may have collapsed the placeholder,
                        // so it is restored here.
                        if (keepInputShowing) {
                            mKeyboardPlaceHolder.setVisibility(View.VISIBLE);
                        }
                        onKeyboardShow();
                        // The click area is visible only while the keyboard is hidden, where
                        // clicking it opens the keyboard.
                        mInputClickArea.setVisibility(View.INVISIBLE);
                        keyboardShowing = true;
                    }

                    @Override
                    public void onKeyboardHidden() {
                        mEtInput.setEnabled(false);
                        // keepInputShowing decides what disappears: only the keyboard placeholder,
                        // leaving the input row in place, or the whole input row.
                        if (keepInputShowing) {
                            mKeyboardPlaceHolder.setVisibility(View.GONE);
                        } else {
                            mLlInputContainer.setVisibility(View.GONE);
                        }
                        onKeyboardHide();
                        mInputClickArea.setVisibility(VISIBLE);
                        keyboardShowing = false;
                    }
                });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch reaching this view closes the keyboard and is consumed only when three
        // conditions hold: the outside placeholder has a nonzero height, the keyboard is showing
        // and closeKeyboardOnOutsideTouch is true. Any other touch gets default handling.
        int holderHeight = mOutSideTouchPlaceHolder.getHeight();
        if (holderHeight > 0) {
            final float cancelY = event.getY();
            final boolean isOutSide = event.getY() <= cancelY;
            if (isOutSide && keyboardShowing) {
                if (closeKeyboardOnOutsideTouch) {
                    hideKeyboard();
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void hideKeyboard() {
        // Only the IME is hidden here. The keyboard-hidden callback from attach() then updates the
        // text box, click area and flags.
        KeyboardUtil.hideKeyboard(mEtInput);
        if (!keepInputShowing) {
            mLlInputContainer.setVisibility(View.GONE);
        }
    }

    public void showKeyboard() {
        // The input row and the placeholder are made visible before the IME is requested.
        mLlInputContainer.setVisibility(View.VISIBLE);
        mKeyboardPlaceHolder.setVisibility(View.VISIBLE);
        KeyboardUtil.showKeyboard(mEtInput);
    }

    public void keepInputShowing() {
        keepInputShowing = true;
        // Brings back a row hidden with GONE. A row hidden with INVISIBLE by hideInput is left as
        // it is.
        if (mLlInputContainer.getVisibility() == GONE) {
            mLlInputContainer.setVisibility(VISIBLE);
        }
    }

    public void hideInput() {
        // INVISIBLE keeps the row's layout space, unlike the GONE used when the keyboard hides.
        mLlInputContainer.setVisibility(View.INVISIBLE);
    }

    public void showInput() {
        mLlInputContainer.setVisibility(View.VISIBLE);
    }

    public void setOnInputSendListener(OnInputSendListener inputSendListener) {
        this.inputSendListener = inputSendListener;
    }

    public void setNavigationbarHeight(int navigationbarHeight) {
        this.navigationBarHeight = navigationbarHeight;
    }
}
