package com.valsaro.minebex.weex.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Locale;

/**
 * "rise-number": a number that counts up from zero to its value when set.
 */
public class RiseNumberTextComponent extends WXComponent {

    private static final long DEFAULT_DURATION = 1000L;

    private TextView mTextView;
    private ValueAnimator mAnimator;
    private long mDuration = DEFAULT_DURATION;
    private int mDecimals;

    public RiseNumberTextComponent(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected View initComponentHostView(Context context) {
        mTextView = new TextView(context);
        return mTextView;
    }

    public void setDuration(long duration) {
        mDuration = duration > 0 ? duration : DEFAULT_DURATION;
    }

    public void setDecimals(int decimals) {
        mDecimals = Math.max(0, decimals);
    }

    /** Counts up from zero to number; a value that is no number is shown as it is. */
    public void setNumber(String number) {
        if (mTextView == null) {
            return;
        }
        final float target;
        try {
            target = Float.parseFloat(number);
        } catch (NumberFormatException | NullPointerException e) {
            mTextView.setText(number);
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, target);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mTextView.setText(String.format(Locale.US, "%." + mDecimals + "f", value));
            }
        });
        mAnimator.start();
    }
}
