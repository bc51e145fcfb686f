package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/**
 * "marquee-text": one line of text that scrolls sideways when it is longer than its width.
 */
public class MarqueeText extends WXComponent {

    private TextView mTextView;

    public MarqueeText(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected View initComponentHostView(Context context) {
        mTextView = new TextView(context);
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTextView.setMarqueeRepeatLimit(-1);
        mTextView.setHorizontallyScrolling(true);
        // a marquee runs only while its view is selected
        mTextView.setSelected(true);
        return mTextView;
    }

    public void setValue(String value) {
        if (mTextView != null) {
            mTextView.setText(value);
        }
    }

    public void setColor(String color) {
        if (mTextView != null && !TextUtils.isEmpty(color)) {
            try {
                mTextView.setTextColor(android.graphics.Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // unsupported color format: keep the current text color
            }
        }
    }
}
