package com.valsaro.minebex.keyboard;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/**
 * "bd-input": a Weex text field that types with the app's own keyboard instead of the system one.
 */
public class BeidaiInputComponent extends WXComponent {

    private KeyboardEditText mEditText;

    public BeidaiInputComponent(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected View initComponentHostView(Context context) {
        mEditText = new KeyboardEditText(context);
        return mEditText;
    }

    public void setPlaceholder(String placeholder) {
        if (mEditText != null) {
            mEditText.setHint(placeholder);
        }
    }

    public void setValue(String value) {
        if (mEditText != null) {
            mEditText.setText(value);
        }
    }

    public String getValue() {
        return mEditText == null ? "" : mEditText.getText().toString();
    }

    public void focus() {
        if (mEditText != null) {
            mEditText.requestFocus();
            mEditText.showKeyboard();
        }
    }

    public void blur() {
        if (mEditText != null) {
            mEditText.onInputFinish();
            mEditText.clearFocus();
        }
    }
}
