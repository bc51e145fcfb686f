/*
 * An ImageSpan built from a bitmap whose onClick, supplied by subclasses, LinkClickMovementMethod
 * calls when the image is tapped.
 */
package com.valsaro.minebex.views.clickable;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;
import android.view.View;

public abstract class ClickableImageSpan extends ImageSpan {

    public ClickableImageSpan(Context context, Bitmap bitmap, int intrinsicAlignMode) {
        super(context, bitmap, intrinsicAlignMode);
    }

    public abstract void onClick(View widget);
}
