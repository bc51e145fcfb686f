package com.valsaro.minebex.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives price and label texts the app's typeface. A TextView gets it directly; a ViewGroup passes
 * it on to every TextView inside it. Null views are skipped.
 */
public class TextViewStyler {

    public static void style(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTypeface(FontUtils.getTypeface(textView.getResources(), textView.getTypeface() == null ? 0 : textView.getTypeface().getStyle()));
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    style(group.getChildAt(i));
                }
            }
        }
    }
}
