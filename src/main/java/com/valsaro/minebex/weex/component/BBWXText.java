package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.component.WXComponent;

/**
 * The app's "text": a text view with line limit and ellipsis at the end.
 */
public class BBWXText extends WXComponent {

    private TextView mTextView;

    public BBWXText(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected View initComponentHostView(Context context) {
        mTextView = new TextView(context);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        return mTextView;
    }

    public void setValue(String value) {
        if (mTextView != null) {
            mTextView.setText(value);
        }
    }

    public void setLines(int lines) {
        if (mTextView != null) {
            mTextView.setMaxLines(lines > 0 ? lines : Integer.MAX_VALUE);
        }
    }

    public void setColor(String color) {
        if (mTextView != null && !TextUtils.isEmpty(color)) {
            try {
                mTextView.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // Unsupported color format: keep the current color.
            }
        }
    }

    /** Builds the app text for the engine. */
    public static class Creator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance) {
            return new BBWXText(instance);
        }
    }
}
