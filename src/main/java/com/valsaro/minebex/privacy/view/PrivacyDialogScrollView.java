/*
 * ScrollView that caps its height at half the screen height. Content taller than that scrolls
 * instead of growing the view.
 */
package com.valsaro.minebex.privacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.valsaro.minebex.utils.DeviceUtils;

public class PrivacyDialogScrollView extends ScrollView {

    public PrivacyDialogScrollView(Context context) {
        super(context);
    }

    public PrivacyDialogScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyDialogScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int max = DeviceUtils.getScreenHeight(getContext()) / 2;
            // AT_MOST replaces the parent's height spec. On a 1920-pixel-high screen the view can
            // be at most 960 pixels tall, but is shorter if its content needs less.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
