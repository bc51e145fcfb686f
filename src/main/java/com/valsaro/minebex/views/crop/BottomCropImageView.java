/*
 * An image view that scales a drawable to cover the view and keeps its bottom edge visible,
 * through a CropController set to the bottom crop type. The controller reaches the view through a
 * Crop.View adapter whose methods all call the superclass, and it recomputes the image matrix on
 * each setFrame, meaning every layout pass. Setting any scale type other than MATRIX makes the
 * controller drop to no cropping, which ends the bottom alignment.
 */
package com.valsaro.minebex.views.crop;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 支持当没有撑满view时，底部对齐
 */
public class BottomCropImageView extends AppCompatImageView {
    /**
     * Assigned only after the superclass constructor returns, so calls made during construction
     * see null; setScaleType and setFrame check for this.
     */
    @Nullable
    private Crop crop;
    private int frameLeft;
    private int frameTop;
    private int frameRight;
    private int frameBottom;

    public BottomCropImageView(Context context) {
        this(context, null);
    }

    public BottomCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupCrop(context);
    }

    /**
     * The controller is told first, so a non-MATRIX type clears cropping before super applies it.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (crop != null) {
            crop.onScaleTypeChanged(scaleType);
        }

        super.setScaleType(scaleType);
    }
    /**
     * Stores the new bounds and returns whether any of the four differs from the stored ones.
     */
    private boolean updateFrameBounds(final int frameLeft, final int frameTop,
                                      final int frameRight, final int frameBottom) {
        final boolean changed = this.frameLeft != frameLeft
                || this.frameTop != frameTop
                || this.frameRight != frameRight
                || this.frameBottom != frameBottom;

        this.frameLeft = frameLeft;
        this.frameTop = frameTop;
        this.frameRight = frameRight;
        this.frameBottom = frameBottom;

        return changed;
    }

    @Override
    protected boolean setFrame(final int frameLeft, final int frameTop,
                                       int frameRight, int frameBottom) {
        final boolean changed = super.setFrame(frameLeft, frameTop, frameRight, frameBottom);

        // The matrix is recomputed on every layout pass, even with unchanged bounds, as the
        // drawable may have been set since. Only super's result is returned.
        updateFrameBounds(frameLeft, frameTop, frameRight, frameBottom);
        if (crop != null) {
            crop.update();
        }

        return changed;
    }

    private void setupCrop(Context context) {
        // Each adapter method goes straight to the superclass, bypassing this class's overrides.
        // The adapter's setScaleType therefore does not call back into the controller's
        // onScaleTypeChanged.
        crop = new CropController(new Crop.View() {
            @Override
            public Drawable getDrawable() {
                return BottomCropImageView.super.getDrawable();
            }

            @Override
            public Matrix getImageMatrix() {
                return BottomCropImageView.super.getImageMatrix();
            }

            @Override
            public void setImageMatrix(Matrix matrix) {
                BottomCropImageView.super.setImageMatrix(matrix);
            }

            @Override
            public int getViewWidth() {
                return BottomCropImageView.super.getWidth();
            }

            @Override
            public int getViewHeight() {
                return BottomCropImageView.super.getHeight();
            }

            @Override
            public int getPaddingLeft() {
                return BottomCropImageView.super.getPaddingLeft();
            }

            @Override
            public int getPaddingRight() {
                return BottomCropImageView.super.getPaddingRight();
            }

            @Override
            public int getPaddingTop() {
                return BottomCropImageView.super.getPaddingTop();
            }

            @Override
            public int getPaddingBottom() {
                return BottomCropImageView.super.getPaddingBottom();
            }

            @NonNull
            @Override
            public Context getContext() {
                return BottomCropImageView.super.getContext();
            }

            @Override
            public boolean isInEditMode() {
                return BottomCropImageView.super.isInEditMode();
            }

            @Override
            public void setScaleType(ScaleType scaleType) {
                BottomCropImageView.super.setScaleType(scaleType);
            }

            @Override
            public void requestLayout() {
                BottomCropImageView.super.requestLayout();
            }

            @Override
            public void invalidate() {
                BottomCropImageView.super.invalidate();
            }
        });
        // The first non-NONE type makes the controller switch the view to the MATRIX scale type,
        // under which the matrix from ImageTransformation is drawn.
        crop.setCropType(CropType.BOTTOM);
    }
}
