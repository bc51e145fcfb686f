package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A count badge: hidden at 0 or less, the number up to 99, "99+" above. */
public class BadgeTextView extends AppCompatTextView {

    private static final int MAX_SHOWN = 99;

    public BadgeTextView(Context context) {
        super(context);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBadge(int count) {
        if (count <= 0) {
            setVisibility(GONE);
            return;
        }
        setText(count > MAX_SHOWN ? MAX_SHOWN + "+" : String.valueOf(count));
        setVisibility(VISIBLE);
    }
}
