/*
 * Stand-in for the pull-to-refresh library's small view helper
 * (com.handmark.pulltorefresh.library.internal.ViewCompat).
 */
package com.handmark.pulltorefresh.library.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewCompat {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
