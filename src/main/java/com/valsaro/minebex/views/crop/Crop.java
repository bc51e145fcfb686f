/*
 * Splits cropping into a controller side, which sets the type, reacts to scale-type changes and
 * updates, and a View side. The controller uses the View side to read sizes, padding and the
 * drawable, and to write the image matrix and scale type, so the crop logic needs no concrete
 * ImageView subclass.
 */
package com.valsaro.minebex.views.crop;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Allows image cropping to be done.
 */
public interface Crop {

    interface View {
        int getPaddingLeft();

        int getPaddingRight();

        int getPaddingTop();

        int getPaddingBottom();

        @NonNull
        Context getContext();

        Drawable getDrawable();

        Matrix getImageMatrix();

        void setImageMatrix(Matrix matrix);

        void setScaleType(ImageView.ScaleType scaleType);

        int getViewWidth();

        int getViewHeight();

        boolean isInEditMode();

        void requestLayout();

        void invalidate();
    }

    void setCropType(int type);

    void onScaleTypeChanged(ImageView.ScaleType scaleType);

    void update();
}
