package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;

/** The app's plain image view: a ResourceImageView that layouts and code use by this name. */
public class CustomImageView extends ResourceImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
