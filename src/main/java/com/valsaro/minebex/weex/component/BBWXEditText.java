package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/**
 * "bb-input": a text field with placeholder and length limit.
 */
public class BBWXEditText extends WXComponent {

    private EditText mEditText;

    public BBWXEditText(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected View initComponentHostView(Context context) {
        mEditText = new EditText(context);
        mEditText.setBackground(null);
        return mEditText;
    }

    public void setPlaceholder(String placeholder) {
        if (mEditText != null) {
            mEditText.setHint(placeholder);
        }
    }

    public void setMaxLength(int maxLength) {
        if (mEditText != null && maxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    public void setValue(String value) {
        if (mEditText != null) {
            mEditText.setText(value);
            mEditText.setSelection(mEditText.length());
        }
    }

    public String getValue() {
        return mEditText == null ? "" : mEditText.getText().toString();
    }
}
