/*
 * Provides a comment-input panel that stays collapsed as a tap target until the soft keyboard
 * opens, then shows an edit box and send button above a spacer sized to the keyboard. Taps on the
 * container or click area call showKeyboard. The listener that attach registers reacts to the
 * keyboard opening or closing by enabling the edit box, resizing the spacer and switching
 * visibility, and release removes it. keyboardShowing and keepInputShowing are shared by those
 * callbacks, hideKeyboard and onTouchEvent. The text leaves through OnInputSendListener from the
 * send button or the IME send key.
 */
package com.valsaro.beidian.bdlive.view;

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

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beidian.bdlive.R;
import com.valsaro.beidian.bdlive.R2;
import com.valsaro.beishop.bdbase.keyboard.KeyboardUtil;

/**
 * 填写评论的面板
 */
public class LiveInputPanel extends LinearLayout {
    private static final int DEFAULT_MAX_LENGTH = 200;//默认输入框最大长度
    /**
     * Limit that checkInput enforces; with the default, a 201-character comment fails and one of
     * 200 passes.
     */
    private int maxLength = DEFAULT_MAX_LENGTH;
    @BindView(R2.id.et_input_comment)
    EditText mEtInput;//评论输入框
    @BindView(R2.id.tv_send_comment)
    View mTvSendComment;//发布评论
    /**
     * Handle returned by KeyboardUtil.addKeyboardListener in attach; non-null means registered,
     * which attach tests to avoid a second registration and release tests before removing.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Once true, closing the keyboard only folds the spacer and leaves the input row visible, and
     * hideKeyboard leaves the row too.
     */
    private boolean keepInputShowing;
    private OnInputSendListener inputSendListener;
    /**
     * Set true by showKeyboard and the shown callback, false by hideKeyboard and the hidden
     * callback; onTouchEvent closes the keyboard only while it is true.
     */
    private boolean keyboardShowing;
    @BindView(R2.id.keyboard_place_holder)
    Space mKeyboardPlaceHolder;
    @BindView(R2.id.ll_input_comment)
    View mLlInputContainer;
    @BindView(R2.id.input_click_area)
    View mInputClickArea;
    /**
     * Added to every keyboard height given to the spacer; 0 until setNavigationbarHeight is
     * called.
     */
    private int navigationBarHeight;
    @BindView(R2.id.outside_touch_place_holder)
    Space mOutSideTouchPlaceHolder;
    /**
     * Read by onTouchEvent; closeKeyboardOutside(false) stops outside touches from closing the
     * keyboard.
     */
    private boolean closeOnOutsideTouch = true;

    /**
     * One listener shared by three views: the container and the click area open the keyboard, the
     * send view sends.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mLlInputContainer || v == mInputClickArea) {
                showKeyboard();
            } else if (v == mTvSendComment) {
                onInputSend();
            }
        }
    };

    public LiveInputPanel(@NonNull Context context) {
        this(context, null);
    }

    public LiveInputPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveInputPanel(@NonNull Context context,
                          @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveInputPanel(@NonNull Context context,
                          @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // The layout must be attached to this panel before binding, because ButterKnife.bind
        // searches inside this view for every annotated id and fails if one is missing.
        LayoutInflater.from(context).inflate(R.layout.layout_live_comment_view, this, true);
        ButterKnife.bind(this, this);

        // Send starts disabled because the box starts empty; the watcher below keeps it enabled
        // only while the text has at least one character.
        mTvSendComment.setEnabled(false);
        mTvSendComment.setOnClickListener(clickListener);
        // 点击键盘发送按钮
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is consumed; returning false for any other action leaves it
                // to the EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onInputSend();
                    return true;
                }
                return false;
            }
        });

        // 输入值改变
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

        // When the stored height equals KeyboardUtil's minimum, 5/12 of the screen height is used
        // instead, e.g. a 1920 px screen gives 1920 * 5 / 12 = 800 px.
        int height = KeyboardUtil.getKeyboardHeight(getContext());
        if (height == KeyboardUtil.getMinKeyboardHeight(getContext())) {
            height = DisplayUtils.getScreenHeight(context) * 5 / 12;
        }
        // The box stays disabled while the keyboard is closed so taps reach the click area, which
        // opens the keyboard; the shown callback enables it again.
        mEtInput.setEnabled(false);

        mLlInputContainer.setOnClickListener(clickListener);
        mInputClickArea.setVisibility(VISIBLE);
        mInputClickArea.setOnClickListener(clickListener);
        // navigationBarHeight is still 0 here, since its setter cannot run before the constructor
        // returns, so this first spacer height leaves it out.
        setKeyboardHeight(height + navigationBarHeight);
    }

    /**
     * 设置点击界面关闭键盘
     */
    public void closeKeyboardOutside(boolean close) {
        closeOnOutsideTouch = close;
    }

    /**
     * 发送输入内容
     */
    protected void onInputSend() {
        if (inputSendListener != null) {
            inputSendListener.onSend(getInput());
        }
    }

    /**
     * Returns false with a toast for null or empty content or for content longer than maxLength;
     * content of exactly maxLength characters passes.
     */
    protected boolean checkInput(String content) {
        if (TextUtils.isEmpty(content)) {
            com.dovar.dtoast.DToast.showToast(getContext(), "请输入评论内容");
            return false;
        }

        if (content.length() > maxLength) {
            com.dovar.dtoast.DToast.showToast(getContext(), getContext().getString(R.string.comment_input_max_length, maxLength));
            return false;
        }

        return true;
    }

    /**
     * 获取输入的评论
     */
    public String getInput() {
        return mEtInput.getText().toString();
    }

    /**
     * 填充输入框的内容
     */
    public void setInputText(String text) {
        mEtInput.setText(text);
    }

    /**
     * 设置占位文字
     */
    protected void setHint(String text) {
        mEtInput.setHint(text);
    }

    private void setKeyboardHeight(int keyboardHeight) {
        // Changing the layout params alone does not resize the spacer; requestLayout makes the new
        // height take effect.
        mKeyboardPlaceHolder.getLayoutParams().height = keyboardHeight;
        mKeyboardPlaceHolder.requestLayout();
    }

    /**
     * Casts the context to Activity, so the panel must have been created with an Activity context;
     * after this, attach can register again.
     */
    public void release() {
        if (keyboardListener != null) {
            KeyboardUtil.removeKeyboardListener((Activity) getContext(), keyboardListener);
            keyboardListener = null;
        }
    }

    /**
     * Needs an Activity context like release; a call while already registered returns early, so
     * the callbacks never run twice per keyboard change.
     */
    public void attach() {
        if (keyboardListener != null) {
            return;
        }

        keyboardListener = KeyboardUtil.addKeyboardListener((Activity) getContext(), new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // Enables and focuses the box so typed text goes there, then sizes the spacer to
                // the measured keyboard height plus the navigation bar height.
                mEtInput.setEnabled(true);
                mEtInput.requestFocus();
                setKeyboardHeight(keyboardHeight + navigationBarHeight);
                mLlInputContainer.setVisibility(VISIBLE);
                // Without keepInputShowing the spacer keeps whatever visibility showKeyboard gave
                // it.
                if (keepInputShowing) {
                    mKeyboardPlaceHolder.setVisibility(VISIBLE);
                }

                onKeyboardShow();
                mInputClickArea.setVisibility(INVISIBLE);
                keyboardShowing = true;
            }

            @Override
            public void onKeyboardHidden() {
                // With keepInputShowing the row stays and only the spacer folds; otherwise the
                // whole row is removed from the layout.
                if (keepInputShowing) {
                    mKeyboardPlaceHolder.setVisibility(GONE);
                } else {
                    mLlInputContainer.setVisibility(GONE);
                }

                onKeyboardHide();
                mEtInput.setEnabled(false);
                mInputClickArea.setVisibility(VISIBLE);
                keyboardShowing = false;
            }
        });
    }

    /**
     * Hooks for subclasses, called from the keyboard callbacks after the layout changes and before
     * keyboardShowing is updated.
     */
    protected void onKeyboardHide() {
    }

    protected void onKeyboardShow() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only once the outside-touch spacer has been laid out with a height; returning true
        // consumes the touch that closes the keyboard, otherwise LinearLayout handles it.
        if (mOutSideTouchPlaceHolder.getHeight() > 0) {
            float eventY = event.getY();
            boolean outside = event.getY() <= eventY;
            if (outside && keyboardShowing && closeOnOutsideTouch) {
                hideKeyboard();
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Clears keyboardShowing at once rather than waiting for the hidden callback, so onTouchEvent
     * stops closing the keyboard for further touches.
     */
    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(mEtInput);

        if (!keepInputShowing) {
            mLlInputContainer.setVisibility(GONE);
        }
        keyboardShowing = false;
    }

    /**
     * Shows the row and spacer and makes the box focusable and focused before asking KeyboardUtil
     * for the keyboard; the box stays disabled until the shown callback from attach enables it.
     */
    public void showKeyboard() {
        mLlInputContainer.setVisibility(VISIBLE);
        mKeyboardPlaceHolder.setVisibility(VISIBLE);
        mEtInput.setFocusable(true);
        mEtInput.setFocusableInTouchMode(true);
        mEtInput.requestFocus();
        KeyboardUtil.showKeyboard(mEtInput);
        keyboardShowing = true;
    }

    /**
     * Also brings back a row removed with GONE; a row hidden by hideInput with INVISIBLE is left
     * as it is.
     */
    public void keepInputShowing() {
        keepInputShowing = true;
        if (mLlInputContainer.getVisibility() == GONE) {
            mLlInputContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the row's space in the layout, unlike the GONE used when the keyboard
     * closes.
     */
    public void hideInput() {
        mLlInputContainer.setVisibility(INVISIBLE);
    }

    public void showInput() {
        mLlInputContainer.setVisibility(VISIBLE);
    }


    public void setOnInputSendListener(OnInputSendListener inputSendListener) {
        this.inputSendListener = inputSendListener;
    }

    public void setNavigationbarHeight(int navigationBarHeight) {
        this.navigationBarHeight = navigationBarHeight;
    }

    /**
     * Receives the edit box text as it is, from both the send view and the IME send key.
     */
    public interface OnInputSendListener {
        void onSend(String content);
    }
}
